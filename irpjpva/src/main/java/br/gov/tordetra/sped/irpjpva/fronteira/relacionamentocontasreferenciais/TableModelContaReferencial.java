/*
 * Result set table model for referential accounts that finds the row holding an account code and
 * replaces known column labels with display headers.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import java.sql.ResultSet;
import java.sql.SQLException;

/** 
 * Classe para extrair informações da tabela de contas referenciais.
 * A primeira coluna deve necessariamente ser a conta Referencial. 
 */

public class TableModelContaReferencial extends TableModelResultSet {
	
	protected static final int POSICAO_COLUNA_COD_CTA = 0;
	
	protected TableModelContaReferencial(ResultSet resultados) throws SQLException {
		super(resultados);
	}
	
	public int getLinha(String codCta) throws SQLException{
						
		// Starting at -1 makes the first pass of the loop give index 0, and an empty result set,
		// where first() fails, returns -1. Each row visited adds one until the first column equals
		// codCta.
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
			// JDBC columns are 1-based, hence coluna+1; unlisted labels keep the superclass
			// header, and a metadata error's text becomes the header.
			String nomeColuna = metadados.getColumnLabel(coluna+1);
			if(nomeColuna.equals("CODIGO"))
				return "Conta Referencial";
			else if(nomeColuna.equals("DESCRICAO"))
				return "Descrição";
			else if(nomeColuna.equals("VAL_CTA_REF_INI"))
				return "Saldo Inicial";
			else if(nomeColuna.equals("IND_VAL_CTA_REF_INI"))
				return "D/C";
			else if(nomeColuna.equals("VAL_CTA_REF_DEB"))
				return "Débito";
			else if(nomeColuna.equals("VAL_CTA_REF_CRED"))
				return "Crédito";
			else if(nomeColuna.equals("VAL_CTA_REF_FIN"))
				return "Saldo Final";
			else if(nomeColuna.equals("IND_VAL_CTA_REF_FIN"))
				return "D/C";
			else
				return super.getColumnName(coluna);
		} catch (SQLException e) {
			return e.toString();
		}
	  }
}
