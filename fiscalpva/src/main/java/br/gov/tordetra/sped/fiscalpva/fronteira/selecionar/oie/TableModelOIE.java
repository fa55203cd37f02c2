/*
 * Builds a read-only Swing table of OIE objects, with one row per element of the list given to the
 * constructor and five fixed columns. The COL_ constants index headers, columnTypes and the switch
 * in getValueAt together. The list is kept by reference, so removeRow changes the caller's list
 * before it notifies listeners.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.selecionar.oie;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.util.Date;
import java.util.List;

public class TableModelOIE extends TableModelGenerico<OIE> {
	
	/**
	 * Table Model utilizado para criar a tabela de OIEs a ser selecionada
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These indexes must stay in step with the order of headers and columnTypes.
	 */
	public static final int COL_CONTRIBUINTE = 0;
	public static final int COL_CNPJ_CPF = 1;
	public static final int COL_IE = 2;
	public static final int COL_DATA_INICIAL = 3;
	public static final int COL_DATA_FINAL = 4;
	
	String[] headers = new String[] { 
			"<html> <br> Contribuinte <br><br> </html>", 
			"<html> CNPJ/CPF </html>",
			"<html> IE </html>",
			"<html><center>Data Inicial</center></html>", 
			"<html><center>Data Final</center></html>"
		};  
	  
	/**
	 * Indexes 3 and 4 are declared as Date, so a JTable renders the period values through its Date
	 * renderer.
	 */
	Class columnTypes[] = new Class[] { 
			String.class, 
			String.class,
			String.class,
			Date.class, 
			Date.class
		};  
	
	private List<OIE> listaOies;
	
	/**
	 * @param l Lista de OIEs
	 */
	public TableModelOIE(List<OIE> l) {
		this.listaOies = l;
	}
	
	/**
	 * Metodo necessario para remover uma linha do table model da mesma
	 * forma que foi removido o objeto correspondente da lista de OIEs
	 */
	public void removeRow(int linha) {
		// Updating the list before firing keeps getRowCount in agreement with the event; an
		// out-of-range index throws before anything is fired.
		listaOies.remove(linha);
		fireTableRowsDeleted(linha, linha);
	}

	public int getRowCount() {
		return listaOies.size();
	}

	public int getColumnCount() {
		return headers.length;
	}
	
	public Class getColumnClass(int col) {
		return columnTypes[col];
	}
	
	public String getColumnName(int col) {
		return headers[col];
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Object getValueAt(int row, int col) {
		// A row past the end of the list throws here.
		OIE oie = listaOies.get(row);
		
		switch(col) {
			case TableModelOIE.COL_CONTRIBUINTE:
				return oie.getNomeContribuinte();				
			case TableModelOIE.COL_CNPJ_CPF:
				return Formatador.getCPF_CNPJ(oie.getCpfCnpj());	
			case TableModelOIE.COL_IE:
				return oie.getIe();
			case TableModelOIE.COL_DATA_INICIAL:
				return oie.getDataInicial();
			case TableModelOIE.COL_DATA_FINAL:
				return oie.getDataFinal();
		    // An unknown column index gives null, which shows as an empty cell.
		    default:
		    	return null;
		}
	}

	/**
	 * Returns the OIE behind a row so the selecting dialog can act on it.
	 */
	public OIE getRow(int row) {
		return listaOies.get(row);
	}

}
