/*
 * Table model for the account list that turns result-set labels into display headers and finds the
 * row holding a given account code.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableModelConta extends TableModelResultSet {

	protected static final int POSICAO_COLUNA_COD_CTA = 0;
	
	protected TableModelConta(ResultSet resultados) throws SQLException {
		super(resultados);
	}
	
	public int getLinha(String codCta) throws SQLException{
		// Walks the result set from its first row, counting rows until column 1 equals codCta, and
		// leaves the cursor where it stopped; first() needs a scrollable result set. For example,
		// codes A, B, C with codCta B give i = 0 at A and i = 1 at B, so 1 is returned. An empty
		// result set returns -1.
		int i = -1;
		
		if (resultados.first()){
			do{
				i++;
			} while (!resultados.getString(1).equals(codCta) && resultados.next());
		}

		return i;
	}
	
	@Override
	public String getColumnName(int coluna) {
		
		String nomeColuna;
		try {
			// Same label-to-header mapping as the centre-of-cost models, for account columns, with
			// coluna + 1 converting to the 1-based JDBC index.
			nomeColuna = super.metadados.getColumnLabel(coluna+1);
		
			if (nomeColuna.equals("COD_CTA"))
				return "Conta Contábil";
	
			if (nomeColuna.equals("CTA"))
				return "Descrição";
	
			if (nomeColuna.equals("SALDO_FINAL"))
				return "Saldo Final";
	
			if (nomeColuna.equals("IND_SALDO_FINAL"))
				return "D/C";
	
			if (nomeColuna.equals("SALDO_UTILIZADO"))
				return "Saldo Utilizado";
	
			if (nomeColuna.equals("IND_SALDO_UTILIZADO"))
				return "D/C";
			
			if (nomeColuna.equals("SALDO_DISPONIVEL"))
				return "Saldo Disponível";
	
			if (nomeColuna.equals("IND_SALDO_DISPONIVEL"))
				return "D/C";
			
			if (nomeColuna.equals("VALOR_MAPEADO"))
				return "Valor Mapeado";
	
			if (nomeColuna.equals("IND_VALOR_MAPEADO"))
				return "D/C";		
			
			return super.getColumnName(coluna);
		} catch (SQLException e) {
			return e.toString();
		}		

	}
	
}
