/*
 * Presents an account ResultSet as a table that can find the row of an account code and shows
 * Portuguese headers. getLinha moves the inherited resultados cursor and getColumnName reads
 * labels from the inherited metadados, each shifting zero-based table columns by one for JDBC.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais.TableModelResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableModelContaParteA extends TableModelResultSet {

	/**
	 * Zero-based table column holding the account code that getLinha compares.
	 */
	protected static final int POSICAO_COLUNA_COD_CTA = 0;

	protected TableModelContaParteA(ResultSet resultados) throws SQLException  {
		super(resultados);
	}
	
	public int getLinha(String codCta) throws SQLException {
		// When no row matches, or the ResultSet is empty, the result is -1.
		int i = -1;
		// first() requires a scrollable ResultSet, and the loop leaves the cursor moved.
		if (resultados.first()) {
			do {
				// The counter starts at -1, so the first row gives index 0.
				i++;
				// colunas do ResultSet comecam em 1
				if (resultados.getString(POSICAO_COLUNA_COD_CTA + 1).equals(codCta)) {
					return i;
				}
			} while (resultados.next());
		}
		return -1;
	}

	
	@Override
	public String getColumnName(int coluna) {
		try {
			String nomeColuna = metadados.getColumnLabel(coluna + 1);
			if (nomeColuna.equals("COD_CTA")) {
				return "Conta Contábil";
			} 
			else if (nomeColuna.equals("CTA")) {
				return "Descrição";
			}
			else if (nomeColuna.equals("SALDO_FINAL")) {
				return "Saldo Final";
			} 
			else if (nomeColuna.equals("SALDO_TOTAL_UTILIZADO")) {
				return "Saldo Total Utilizado";
			} 
			else if (nomeColuna.equals("SALDO_UTILIZADO")) {
				return "Saldo Utilizado";
			} 
			else if (nomeColuna.equals("SALDO_DISPONIVEL")) {
				return "Saldo Disponível";
			} 
			else if (nomeColuna.equals("VALOR_LANCAMENTO")) {
				return "Saldo Relacionado";
			} 
			else if (nomeColuna.startsWith("IND")) {
				return "D/C";
			}
			return super.getColumnName(coluna);
		} 
		catch (SQLException e) {
			// A metadata failure appears as the header text instead of being thrown.
			return e.toString();
		}
	}
}
