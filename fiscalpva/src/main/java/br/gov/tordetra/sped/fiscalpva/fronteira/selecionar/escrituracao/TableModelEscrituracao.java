/*
 * Supplies the rows and columns of a read-only Swing table of EscrituracaoFiscal objects, one row
 * per element of the list given to the constructor. The COL_ constants are the shared index that
 * links headers, columnTypes and the switch in getValueAt. The list is kept by reference, so
 * removeRow changes the caller's list and then tells listeners. getRow hands back the element
 * behind a row.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.selecionar.escrituracao;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.util.Date;
import java.util.List;

public class TableModelEscrituracao extends TableModelGenerico<EscrituracaoFiscal> {
	
	/**
	 * Table Model utilizado para criar a tabela de escrituracoes a ser selecionada
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each of these indexes must match the position of its label in headers and of its class in
	 * columnTypes, so moving a column means changing all three together.
	 */
	public static final int COL_CONTRIBUINTE = 0;
	public static final int COL_UF = 1;
	public static final int COL_CNPJ_CPF = 2;
	public static final int COL_IE = 3;
	public static final int COL_DATA_INICIAL = 4;
	public static final int COL_DATA_FINAL = 5;
	public static final int COL_DESCRITOR = 6;
	public static final int COL_FINALIDADE = 7;
	public static final int COL_ESTADO = 8;
	
	/**
	 * The HTML lets Swing draw line breaks and centering inside the header cells, and
	 * getColumnCount takes its value from this array's length.
	 */
	String[] headers = new String[] { 
			"<html> <br> Contribuinte <br><br> </html>", 
			"<html> <br> UF <br><br> </html>",
			"<html> <br> CPF/CNPJ <br><br> </html>",
			"<html> <br> Inscrição Estadual <br><br> </html>",
			"<html><center>Data Inicial</center></html>", 
			"<html><center>Data Final</center></html>",
			"<html><center>Descritor</center></html>",
			"<html><center>Finalidade<p>do Arquivo</center></html>",
			"<html><center>Estado</center></html>"			
		};  
	  
	/**
	 * The Date entries at indexes 4 and 5 let a JTable pick its Date renderer for the period
	 * columns, while getValueAt returns the raw dates.
	 */
	Class columnTypes[] = new Class[] { 
			String.class, 
			String.class,
			String.class,
			String.class,
			Date.class, 
			Date.class, 
			String.class, 
			String.class, 
			String.class, 
			String.class
		};  
	
	private List<EscrituracaoFiscal> listaEscrituracoes;
	
	/**
	 * @param l Lista de escrituracoes
	 */
	public TableModelEscrituracao(List<EscrituracaoFiscal> l) {
		this.listaEscrituracoes = l;
	}
	
	/**
	 * Metodo necessario para remover uma linha do table model da mesma
	 * forma que foi removido o objeto correspondente da lista de escrituracoes
	 */
	public void removeRow(int linha) {
		// The list shrinks before the event fires, so a listener that calls getRowCount already
		// sees the new size. A bad index throws from remove, and then no event fires.
		listaEscrituracoes.remove(linha);
		fireTableRowsDeleted(linha, linha);
	}

	public int getRowCount() {
		return listaEscrituracoes.size();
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
		// A row index beyond the list throws IndexOutOfBoundsException here, before any column is
		// read.
		EscrituracaoFiscal escrituracao = listaEscrituracoes.get(row);
		
		switch(col) {
			case TableModelEscrituracao.COL_CONTRIBUINTE:
				return escrituracao.getNomeContribuinte();				
			case TableModelEscrituracao.COL_CNPJ_CPF:
				return Formatador.getCPF_CNPJ(escrituracao.getCpfCnpj());					
			case TableModelEscrituracao.COL_DESCRITOR:
				// An inactive descritor is shown in red HTML. For example, id A and version B give
				// "A/B" plain, or "A/B" wrapped in a red paragraph when inactive.
				boolean corVermelha = !escrituracao.getEnumXmlDescritorEscrituracao().isAtivo();
				if(corVermelha){
					return "<html><p style='color:red;'>" + escrituracao.getDescritor().getId() + "/" + escrituracao.getDescritor().getVersao()+"</p></html>";
				}else{
					return escrituracao.getDescritor().getId() + "/" + escrituracao.getDescritor().getVersao();
				}	
			case TableModelEscrituracao.COL_UF:
				return escrituracao.getUf();
			case TableModelEscrituracao.COL_IE:
				return escrituracao.getIe();
			case TableModelEscrituracao.COL_DATA_INICIAL:
				return escrituracao.getDataInicial();
			case TableModelEscrituracao.COL_DATA_FINAL:
				return escrituracao.getDataFinal();				
			case TableModelEscrituracao.COL_FINALIDADE:
				return escrituracao.getFinalidade();
			case TableModelEscrituracao.COL_ESTADO:
				return escrituracao.getEstado().getDescricao();
		    // Any column index outside the COL_ constants yields an empty cell.
		    default:
		    	return null;
		}
	}

	/**
	 * Selection dialogs use this to map a chosen view row back to its domain object.
	 */
	public EscrituracaoFiscal getRow(int row) {
		return listaEscrituracoes.get(row);
	}

}
