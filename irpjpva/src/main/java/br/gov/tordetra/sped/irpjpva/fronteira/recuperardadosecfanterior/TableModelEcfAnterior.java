/*
 * Adapts a list of Escrituracao objects to a five-column table model, with one row per list
 * element, and getRow returns the element behind a row. The constructor keeps the list reference
 * it is given. getRowCount and getValueAt read that list afresh on every call, so the table shows
 * the list in its current state.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.text.ParseException;
import java.util.List;

public class TableModelEcfAnterior extends TableModelGenerico<Escrituracao>
{

	private static final long serialVersionUID = 1L;
	private List<Escrituracao> listaEcfs;
	/**
	 * Header i labels case i of the switch in getValueAt, so the two must be reordered together:
	 * index 0 is the start date and index 4 the hash.
	 */
	private String cabecalhos[] = new String[] { "Data Inicial",
														 "Data Final",
														 "Estado", 
														 "Código da SCP",
														 "Hash"};
	
	
	public List<Escrituracao> getListaEcfs() {
		return listaEcfs;
	}

	public TableModelEcfAnterior(List<Escrituracao> ecfs) {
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
				// A ParseException raised by UtilData while formatting either date is caught
				// below. That cell then shows null and the rest of the table still renders.
				return UtilData.converteDateParaDataComBarras(listaEcfs.get(rowIndex).getDataInicial());
			
			case 1:
				return UtilData.converteDateParaDataComBarras(listaEcfs.get(rowIndex).getDataFinal());
				
			case 2:
				return listaEcfs.get(rowIndex).getEstado().getDescricao();
			
			case 3:
				return listaEcfs.get(rowIndex).getCodScp();
				
			case 4:
				return listaEcfs.get(rowIndex).getHashArquivoSemAssinatura();
				
			// Only indices 0 to 4 have cases, matching the five headers.
			default :
				return null;
		}
		}
		catch (ParseException e){
			e.printStackTrace();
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
