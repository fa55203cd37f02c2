package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais.TableModelResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a ResultSet as a Swing table and gives IND_PROC and NUM_PROC Portuguese headers. Other
 * columns keep the base model's names, and a metadata failure shows the exception text as the
 * header.
 */
public class TableModelProcessosParteA extends TableModelResultSet {

	protected static final String NOME_COLUNA_ID = "ID";
	
	protected TableModelProcessosParteA(ResultSet resultados) throws SQLException  {
		super(resultados);
	}


	@Override
	public String getColumnName(int coluna) {
		try {
			// The +1 converts Swing's 0-based column to JDBC's 1-based index.
			String nomeColuna = metadados.getColumnLabel(coluna + 1);
			if (nomeColuna.equals("IND_PROC")) {
				return "Tipo do Processo";
			} 
			else if (nomeColuna.equals("NUM_PROC")) {
				return "Número do Processo";
			} 
			return super.getColumnName(coluna);
		} 
		catch (SQLException e) {
			return e.toString();
		}
	}

}
