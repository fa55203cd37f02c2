package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

/** 
 * Classe para extrair informações de um <code>ResultSet</code>.
 */

public class TableModelResultSet extends AbstractTableModel {
	
	protected ResultSet resultados;
	protected ResultSetMetaData metadados;
	int qtdColunas; 
	int qtdLinhas; 
	
	protected TableModelResultSet(ResultSet resultados) throws SQLException {
		this.resultados = resultados;
		metadados = resultados.getMetaData();
		qtdColunas = metadados.getColumnCount();
		resultados.last();          // Despacha para última linha para obter a quantidade de linhas do ResultSet
		// getRow() is 0 when there are no rows, giving an empty table.
		qtdLinhas = resultados.getRow();  
	}
	
	
	/*
	 * Libera a conexão associada ao ResultSet. Sugere-se sempre chamar este
	 * método quando não precisar mais do ResultSet em questão.
	 */
	public void close(){
		if(resultados != null){
			try{
				// Closing goes through ConnectionDelegator on the statement's connection; failures
				// are ignored.
				new ConnectionDelegator(resultados.getStatement().getConnection()).close();
			}
			catch(SQLException ex){				
			}
		}
	}
	
	/*
	 * Chama o close para liberar a conexão caso não tenha sido liberada antes.
	 */
	protected void finalize(){
		this.close();
	}
	
	@Override
	public int getRowCount() {
		return qtdLinhas;
	}

	@Override
	public int getColumnCount() {
		return qtdColunas ;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		
		try{
		
		// Table indices are 0-based, ResultSet rows and columns 1-based.
		resultados.absolute(rowIndex+1);
		Object valor = resultados.getObject(columnIndex+1);
		if(valor == null)
			return null;
		else if(columnIndex > 1)
				return valor.toString().replace(".", ",");
		else    return valor.toString();
		}
		catch(SQLException ex){
			return ex.toString();
		}		
	}
	
	public Class getColumnClass(int column){
		return String.class;
	}
	
	public String getColumnName(int column){
		
		try {
			return metadados.getColumnLabel(column+1);
		} catch (SQLException e) {
			return e.toString();
		}
	}

	public boolean isCellEditable(int row, int column){
		return false;
	}

}
