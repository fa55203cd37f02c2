/*
 * Result set table model for ledger accounts that locates the row of an account code and maps
 * column labels such as COD_CTA or SALDO_FINAL to display headers.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import java.sql.ResultSet;
import java.sql.SQLException;

/** 
 * Classe para extrair informações da tabela de contas contábeis.
 * A primeira coluna deve necessariamente ser a conta.
 */

public class TableModelContaV2 extends TableModelResultSet {
	
	protected static final int POSICAO_COLUNA_COD_CTA = 0;
	
	protected TableModelContaV2(ResultSet resultados) throws SQLException {
		super(resultados);
	}
	
	public int getLinha(String codCta) throws SQLException{
						
		// The index counts rows from 0 while stepping from first() until the first column equals
		// codCta; it stays -1 only when the result set has no rows.
		int linha = -1;
		
			if(resultados.first()) {
				do { 
					 linha++;
				} while ((!resultados.getString(POSICAO_COLUNA_COD_CTA+1).equals(codCta))	
							&& resultados.next()) ; 
			}
			
			return linha;
			
	}
	
	
	public String getColumnName(int coluna){
		
		try {
			// Label lookup is 1-based; labels not listed keep the superclass header, and a
			// SQLException's text is shown as the header.
			String nomeColuna = metadados.getColumnLabel(coluna+1);
			if(nomeColuna.equals("COD_CTA"))
				return "Conta Contábil";
			else if(nomeColuna.equals("CTA"))
				return "Descrição";
			else if(nomeColuna.equals("SALDO_INICIAL"))
				return "Saldo Inicial";
			else if(nomeColuna.equals("IND_SALDO_INICIAL"))
				return "D/C";
			else if(nomeColuna.equals("DEBITO"))
				return "Débito";
			else if(nomeColuna.equals("CREDITO"))
				return "Crédito";
			else if(nomeColuna.equals("SALDO_FINAL"))
				return "Saldo Final";
			else if(nomeColuna.equals("IND_SALDO_FINAL"))
				return "D/C";
			else
				return super.getColumnName(coluna);
		} catch (SQLException e) {
			return e.toString();
		}
	  }
}
