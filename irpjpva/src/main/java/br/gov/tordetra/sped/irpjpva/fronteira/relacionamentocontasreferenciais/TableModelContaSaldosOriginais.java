/*
 * Turns a single result set row into a three-row, seven-column table of original, used and
 * available balances, each row drawn from its own group of six values.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableModelContaSaldosOriginais extends TableModelResultSet {

	protected TableModelContaSaldosOriginais(ResultSet resultados)
			throws SQLException {
		super(resultados);
		qtdColunas = 7;
		qtdLinhas = 3;    // Saldos originais, saldos utilizados e saldos disponíveis
		// The superclass constructor left the cursor on the last row; this moves it back to the
		// first row, which getValueAt reads without repositioning.
		resultados.first();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0){
			switch(rowIndex){
			case 0: return "Saldos Originais";
			case 1: return "Saldos utilizados em outras contas referenciais";
			case 2: return "Saldos Disponíveis";
			default : return "";
			}
		}
		try {
			// Each table row reads its own block of six result columns: row 1, column 3 reads
			// result column 1*6+3 = 9, and row 2, column 6 reads 18.
			int coluna = rowIndex*(qtdColunas - 1) + columnIndex;
			Object valor = resultados.getObject(coluna);
			// Columns 2 and 6 are D/C indicators returned as text; the others are amounts shown
			// with two decimals and a comma separator.
			if(columnIndex == 2 || columnIndex == 6)
				return valor == null ? null : valor.toString();
			else
				return valor == null ? null : resultados.getBigDecimal(coluna).setScale(2).toString().replace(".", ",");
		} catch (SQLException e) {
			return "";
		}
	  }

	public String getColumnName(int coluna){
			
			switch(coluna){
				case 0: return "Saldos da conta / Centro de custo";
				case 1: return "Saldo Inicial";
				case 2: return "D/C";
				case 3: return "Débito";
				case 4: return "Crédito";
				case 5: return "Saldo Final";
				case 6: return "D/C";
				default: return "";
			}
		}
}
