/*
 * Shows cost-centre rows from a ResultSet as a Swing table and writes edits straight back to the
 * matching M310 or M360 record. Column headers come from the SQL column labels mapped to
 * Portuguese text. Only the entry value and its D/C indicator can be edited. Each edit loads the
 * record whose id sits in column 10, sets one field, saves it and notifies listeners.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais.TableModelResultSet;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableModelCentrosCustosParteA extends TableModelResultSet {

	/**
	 * These positions must match the order of columns in the query feeding the model, or edits
	 * land on the wrong field.
	 */
	protected static final int POSICAO_COLUNA_COD_CCUS = 0;
	protected static final int POSICAO_COLUNA_LANCAMENTO = 8;
	protected static final int POSICAO_COLUNA_IND_VALOR_LANCAMENTO = 9;
	protected static final int POSICAO_COLUNA_M310_M360_ID = 10;
	protected static final String NOME_COLUNA_M310_M360_ID = "REGCC_ID";
	
	private IPersistencia persistencia;
	private MetadadosRegistro metadadosRegistroM310_M360;
	
	protected TableModelCentrosCustosParteA(ResultSet resultados,IPersistencia persistencia, MetadadosRegistro metadadosRegistroM310_M360) throws SQLException{
		super(resultados);
		this.persistencia = persistencia;
		this.metadadosRegistroM310_M360 = metadadosRegistroM310_M360;
	}
		
	@Override
	public String getColumnName(int coluna) {
		try {
			// JDBC columns count from 1 while Swing counts from 0, hence coluna + 1.
			String nomeColuna = metadados.getColumnLabel(coluna + 1);
			if(nomeColuna.equals("COD_CCUS")) {
				return "Centro de Custo";
			} else if(nomeColuna.equals("CCUS")) {
				return "Descrição";
			} else if(nomeColuna.equals("SALDO_FINAL")) {
				return "Saldo Final";
			} else if(nomeColuna.equals("SALDO_TOTAL_UTILIZADO")) {
				return "Saldo Utilizado";
			} else if(nomeColuna.equals("SALDO_DISPONIVEL")) {
				return "Saldo Disponível";
			} else if(nomeColuna.equals("VALOR_LANCAMENTO")) {
				return "Saldo Relacionado";
			} else if(nomeColuna.startsWith("IND")) {
				return "D/C";
			}
			return super.getColumnName(coluna);
		} 
		catch (SQLException e) {
			// On a metadata error the exception text itself becomes the header.
			return e.toString();
		}
	}
	
	public boolean isCellEditable(int row, int col) {
		return (col == POSICAO_COLUNA_LANCAMENTO) || (col == POSICAO_COLUNA_IND_VALOR_LANCAMENTO);
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		try {
			// The id in column 10 goes through toString then Long.valueOf, so a cell holding 42
			// loads record 42.
			Registro registroM310_M360 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroM310_M360,
					Long.valueOf(getValueAt(rowIndex, POSICAO_COLUNA_M310_M360_ID).toString()));

			// The cast needs the cell editor to supply Strings.
			String valorNovo = (String) value;

			if (columnIndex == POSICAO_COLUNA_LANCAMENTO) {
				registroM310_M360.getCampo("VL_CTA").setValor(valorNovo);
			} else if (columnIndex == POSICAO_COLUNA_IND_VALOR_LANCAMENTO) {
				// Upper-casing stores "d" as "D".
				registroM310_M360.getCampo("IND_VL_CTA").setValor(valorNovo.toUpperCase());
			}
			persistencia.getRegistroDAO().atualizar(registroM310_M360);
			// A null event, which JTable treats as a change to the whole table.
			fireTableChanged(null);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

	}
}
