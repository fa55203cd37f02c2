/*
 * Presents a ResultSet as a Swing table where the NUM_LCTO column gets a Portuguese header; other
 * labels fall back to the base model, and a metadata error's text becomes the header.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais.TableModelResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableModelNumLctosParteA extends TableModelResultSet {

	protected static final String NOME_COLUNA_ID = "ID";
	
	protected TableModelNumLctosParteA(ResultSet resultados) throws SQLException  {
		super(resultados);
	}


	@Override
	public String getColumnName(int coluna) {
		try {
			String nomeColuna = metadados.getColumnLabel(coluna + 1);
			if (nomeColuna.equals("NUM_LCTO")) {
				return "Número de Lançamentos";
			}
			return super.getColumnName(coluna);
		} 
		catch (SQLException e) {
			return e.toString();
		}

	}

}
