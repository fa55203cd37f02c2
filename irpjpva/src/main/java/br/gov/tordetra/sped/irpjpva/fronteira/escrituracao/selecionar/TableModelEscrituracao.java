/*
 * Read-only table model over a list of escriturações, one row per list entry and seven fixed
 * columns whose header, type and value are chosen by the COL_ index constants; removing a row
 * edits the supplied list itself and notifies listeners.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.escrituracao.selecionar;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.util.Date;
import java.util.List;

public class TableModelEscrituracao<T> extends TableModelGenerico{

	private static final long serialVersionUID = 1L;
	public static final int COL_CONTRIBUINTE = 0;
	public static final int COL_CNPJ_CPF = 1;
	public static final int COL_SCP = 2;
    public static final int COL_DATA_INICIAL = 3;
    public static final int COL_DATA_FINAL = 4;
    public static final int COL_RETIFICADORA = 5;
    public static final int COL_ESTADO = 6;
	 
	 
	//@formatter:off 
	String[] headers = {
			"<html><br>Contribuinte<br><br></html>" ,
			"<html><center>CNPJ</center></html>" ,
			"<html><center>SCP</center></html>" ,
			"<html><center>Data Inicial</center></html>",
           	"<html><center>Data Final</center></html>",
           	"<html><center>Retificadora</center></html>",
           	"<html><center>Estado</center></html>"
	};
	
	/**
	 * Date for the two date columns lets a JTable pick its date renderer; the order must match
	 * headers and the COL_ indexes.
	 */
	Class[] columnTypes = {  			
									String.class, 
									String.class, 
									String.class,
									Date.class,
									Date.class,
									String.class,
									String.class};
	//@formatter:on		
	
	
	private List<IEscrituracao> listaEscrituracoes;

	
	/**
	 * Keeps the caller's list, not a copy, so removals made here and changes made by the caller
	 * are seen on both sides.
	 */
	public TableModelEscrituracao(List<IEscrituracao> lista) {
		listaEscrituracoes = lista;
	}	
		
	/**
	 * Removes from the shared list first, then fires the deletion for that single index so
	 * attached tables repaint.
	 */
	public void removeRow(int linha){			
		listaEscrituracoes.remove(linha);		
		this.fireTableRowsDeleted(linha, linha);		
	}
	
	@Override
	public int getRowCount() {
		return listaEscrituracoes.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}
	
	@Override
	public Class getColumnClass(int col) {		
		return columnTypes[col];
	}

	@Override
	public String getColumnName(int col) {
		return headers[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Each element must be an Escrituracao, since the list type only promises IEscrituracao;
		// any other implementation fails this cast.
		Escrituracao escrituracao = (Escrituracao) listaEscrituracoes.get(row);

		switch (col) {
		
		    case COL_CONTRIBUINTE:         	
		    	return escrituracao.getNomeContribuinte();
		    	
		    case COL_CNPJ_CPF:
		    	return Formatador.getCPF_CNPJ(escrituracao.getCnpj());
		    	
		    case COL_SCP:
		    	return escrituracao.getCodScp();
		    	
		    case COL_DATA_INICIAL:
		    	return escrituracao.getDataInicial();
		    	
		    case COL_DATA_FINAL:
		    	return escrituracao.getDataFinal();
		    	
		    case COL_RETIFICADORA:
		    	return escrituracao.getRetificadora();
		    	 
		    case COL_ESTADO:
		    	return escrituracao.getEstado().getDescricao();
		    	
			// Columns outside 0 to 6 give null.
			default:
				return null;
		}

	}

	@Override
	public IEscrituracao getRow(int row) {
		return listaEscrituracoes.get(row);
	}

}
