/*
 * Shows a list of Contribuinte objects as a three-column read-only Swing table. The COL_ constants
 * tie each column's header, class and value together. Any runtime failure while a cell is read is
 * rewrapped as ExcecaoSistemaNaoChecada. removeRow edits the caller's list, which the model keeps
 * by reference.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.selecionarcontribuinte;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.util.List;

public class TableModelContribuinte extends TableModelGenerico<Contribuinte> {
	
	/**
	 * Table Model utilizado para criar a tabela de contribuintes a ser selecionada
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These index headers, columnTypes and the getValueAt switch, so they must keep the same
	 * order.
	 */
	public static final int COL_NOME = 0;
	public static final int COL_CNPJ_CPF = 1;
	public static final int COL_IE = 2;
	
	String[] headers = new String[] { 
		"<html> <br> Contribuinte <br><br> </html>",
		"CNPJ/CPF",
		"IE"
	};
	
	Class columnTypes[] = new Class[] { 
			String.class,			
			String.class,	
			String.class
		};
	
	private List<Contribuinte> listaContribuintes;
	
	public TableModelContribuinte(List<Contribuinte> l) {
		this.listaContribuintes = l;
	}
	
	/**
	 * The list changes before the event fires, so listeners see the reduced row count.
	 */
	public void removeRow(int linha) {
		listaContribuintes.remove(linha);
		fireTableRowsDeleted(linha,linha);
	}

	public int getRowCount() {
		return listaContribuintes.size();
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
		// Any RuntimeException from the list lookup, a getter or Formatador is rethrown wrapped
		// with a message and the cause. A bad row index therefore surfaces as
		// ExcecaoSistemaNaoChecada, not IndexOutOfBoundsException.
		try{
			Contribuinte contribuinte = listaContribuintes.get(row);
			
			switch(col) {
				case TableModelContribuinte.COL_NOME:
					return contribuinte.getNome();				
				case TableModelContribuinte.COL_CNPJ_CPF:
					return Formatador.getCPF_CNPJ(contribuinte.getCpfCnpj());				
				case TableModelContribuinte.COL_IE:		
					return contribuinte.getIe();
			    default: 
			    	return null;
			}
		}catch(RuntimeException e){	
			throw new ExcecaoSistemaNaoChecada("Erro ao obter informação do contribuinte", e );
		}
	}

	/**
	 * Unlike getValueAt, this lookup is not wrapped, so a bad index throws the list's own
	 * exception.
	 */
	public Contribuinte getRow(int row) {
		return listaContribuintes.get(row);
	}

}
