/*
 * Presents a list of Escrituracao objects as a six-column table model, with one row per element,
 * and getRow returns the element behind a row. Each getValueAt call reads the row's element again.
 * Dates are formatted by UtilData, and the fifth column is turned into a description through the
 * TabelaFormaTributacao singleton. A parse failure or a table-lookup failure is logged, and that
 * cell gets null instead of the exception reaching the table.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaFormaTributacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.text.ParseException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableModelEcfPreenchimento extends TableModelGenerico<Escrituracao>
{
	private static final Logger LOG = LoggerFactory.getLogger(TableModelEcfPreenchimento.class);

	private static final long serialVersionUID = 1L;
	
	private List<Escrituracao> listaEcfs;
	/**
	 * Header i labels case i of the switch in getValueAt, so the two arrays of meaning must be
	 * kept in the same order.
	 */
	private String cabecalhos[] = new String[] { "CNPJ/Código da SCP",
														 "Nome",
														 "Data Inicial",
														 "Data Final",
														 "Tributação",
														 "Situação"};
	
	
	public List<Escrituracao> getListaEcfs() {
		return listaEcfs;
	}

	public TableModelEcfPreenchimento(List<Escrituracao> ecfs) {
		this.listaEcfs = ecfs;
	}
	
	
	public int getRowCount()
	{
		return listaEcfs.size();
	}
	
	
	@Override
	public int getColumnCount()
	{
		return cabecalhos.length;
	}
	
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
		switch(columnIndex)
		{
			case 0:
				// This uses string concatenation, so a null CNPJ or a null code appears as the
				// text "null" on its side of the " / " separator.
				return listaEcfs.get(rowIndex).getCnpj()+" / "+listaEcfs.get(rowIndex).getCodScp();
			
			case 1:
				return listaEcfs.get(rowIndex).getNomeContribuinte();
			
			case 2:
				return UtilData.converteDateParaDataComBarras(listaEcfs.get(rowIndex).getDataInicial());
			
			case 3:
				return UtilData.converteDateParaDataComBarras(listaEcfs.get(rowIndex).getDataFinal());
				
			case 4:
				TabelaFormaTributacao tabela = TabelaFormaTributacao.getSingleton();
				// The lookup key is String.valueOf of getFormaTrib, so a value of 3 is looked up
				// as "3".
				IItemDataSourceComValidade item = tabela.getItem(String.valueOf(listaEcfs.get(rowIndex).getFormaTrib()));
				// When the table has no item for the key, the cell shows an empty string rather
				// than null.
				if(item != null)
					return item.getDescricao();
				else
					return "";
				
			case 5:
				return listaEcfs.get(rowIndex).getEstado().getDescricao();
				
			default :
				return null;
		}
		}
		catch (ParseException | ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna  e){
			LOG.error(e.getMessage());
			return null;
		}
	}
	
	
	@Override
	public Escrituracao getRow(int row)
	{
		return listaEcfs.get(row);
	}
	
	
	@Override
	public String getColumnName(int col)
	{
		return cabecalhos[col];
	}

}
