/*
 * Table model over a centre-of-cost result set whose rows are backed by K56 records. Headers come
 * from the result set's column labels, and only the mapped value and its D/C indicator can be
 * edited. An edit is written to the row's K56 record, saved, and propagated to the balance through
 * the controller's replication controller. When PER_APUR starts with "T" and the balance record is
 * not L300, P150, S150 or U150, the value is also copied into the balance record and pushed to the
 * following period.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableModelCentrosCustos extends TableModelResultSet {

	/**
	 * Table column indexes are 0-based. Columns 8 and 9 are the editable mapped value and its
	 * indicator, and column 10 holds the K56 record id used to find the row's record.
	 */
	protected static final int POSICAO_COLUNA_COD_CCUS = 0;
	protected static final int POSICAO_COLUNA_MAPEAMENTO = 8;
	protected static final int POSICAO_COLUNA_IND_VALOR_MAPEADO = 9;
	protected static final int POSICAO_COLUNA_K_56_ID = 10;

	protected static final String NOME_COLUNA_K_56_ID = "K_56_ID";

	/**
	 * The constructor sets these fields once. setValueAt uses the persistence to load and save
	 * records, the K56 metadata to select the row's record, and the controller for propagation and
	 * for the current balance record.
	 */
	private IPersistencia persistencia;
	private MetadadosRegistro metadadosRegistroK56;
	private ControleRelacionamentoContasReferenciais controleRelacionamentoContasReferenciais;

	protected TableModelCentrosCustos(final ResultSet resultados,
			final IPersistencia persistencia,
			final MetadadosRegistro metadadosRegistroK56,
			final ControleRelacionamentoContasReferenciais controleRelacionamentoContasReferenciais)
			throws SQLException {
		super(resultados);
		this.persistencia = persistencia;
		this.metadadosRegistroK56 = metadadosRegistroK56;
		this.controleRelacionamentoContasReferenciais = controleRelacionamentoContasReferenciais;
	}

	@Override
	public String getColumnName(final int coluna) {

		String nomeColuna;
		try {
			// JDBC column labels are 1-based and table columns are 0-based, hence coluna + 1.
			// Known labels map to display headers, every indicator column shows as "D/C", and any
			// other label falls back to the superclass. If reading the metadata fails, the
			// exception text becomes the header.
			nomeColuna = super.metadados.getColumnLabel(coluna + 1);

			if (nomeColuna.equals("COD_CCUS")) {
				return "Centro de Custo";
			}

			if (nomeColuna.equals("CCUS")) {
				return "Descrição";
			}

			if (nomeColuna.equals("SALDO_FINAL")) {
				return "Saldo Final";
			}

			if (nomeColuna.equals("IND_SALDO_FINAL")) {
				return "D/C";
			}

			if (nomeColuna.equals("SALDO_TOTAL_UTILIZADO")) {
				return "Saldo Utilizado";
			}

			if (nomeColuna.equals("IND_SALDO_TOTAL_UTILIZADO")) {
				return "D/C";
			}

			if (nomeColuna.equals("SALDO_DISPONIVEL")) {
				return "Saldo Disponível";
			}

			if (nomeColuna.equals("IND_SALDO_DISPONIVEL")) {
				return "D/C";
			}

			if (nomeColuna.equals("VALOR_MAPEADO")) {
				return "Valor Mapeado";
			}

			if (nomeColuna.equals("IND_VALOR_MAPEADO")) {
				return "D/C";
			}

			return super.getColumnName(coluna);
		} catch (final SQLException e) {
			return e.toString();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(final int row, final int col) {

		// Only column 8 (mapped value) and column 9 (its D/C indicator) are editable; every other
		// column, including the id in column 10, is read-only.
		if (col == POSICAO_COLUNA_MAPEAMENTO) {
			return true;
		}

		if (col == POSICAO_COLUNA_IND_VALOR_MAPEADO) {
			return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableModel#setValueAt(java.lang.Object,
	 * int, int)
	 */
	@Override
	public void setValueAt(final Object value, final int rowIndex,
			final int columnIndex) {

		try {

			// primeiro obtem o registro referente (selecionar registro)

			final Registro registroK56 = this.persistencia.getRegistroDAO()
					.selecionarRegistro(
							this.metadadosRegistroK56,
							Long.valueOf(getValueAt(rowIndex,
									POSICAO_COLUNA_K_56_ID).toString()));

			// obtem o registro pai dele
			final Registro registroK55 = this.persistencia
					.getRegistroDAO().selecionarRegistro(
							this.metadadosRegistroK56
									.getMetadadosRegistroPai(),
							registroK56.getIdPai());

			// The lookup walks up two levels: the row's K56 record, then its parent (K55), then
			// that parent's parent (K030), whose PER_APUR decides below whether the change reaches
			// the next period. The K56 id is read from column 10 as text and must parse as a long.
			final Registro registroK030 = this.persistencia
					.getRegistroDAO()
					.selecionarRegistro(
							registroK55.getMetadadosRegistro()
									.getMetadadosRegistroPai(),
							registroK55.getIdPai());

			// Column 9 edits IND_VL_SLD_FIN. Any other column that reaches here edits VL_SLD_FIN,
			// and isCellEditable limits that to column 8.
			String campoAlterado = "VL_SLD_FIN";
			if (columnIndex == POSICAO_COLUNA_IND_VALOR_MAPEADO) {
				campoAlterado = "IND_VL_SLD_FIN";
			}

			// The editor must supply a String; any other type throws ClassCastException, which
			// none of the catch blocks handle.
			final String valorNovo = (String) value;

			// The K56 record is changed and saved before propagation, so the replication
			// controller works from the new value when it updates the balance.
			registroK56.getCampo(campoAlterado).setValor(valorNovo);

			// grava o valor do campo alterado na view

			this.persistencia.getRegistroDAO().atualizar(registroK56);

			// fazer a propagação desta alteração para o balanço patrimonial

			this.controleRelacionamentoContasReferenciais
					.getControleReplicarDadosEcd()
					.propagarAlteracaoRegistroK56ParaBalanco(registroK56);

			// The balance record comes from the controller, not from this row, and its register id
			// decides whether it counts as DRE.
			final Registro regBalanco = this.controleRelacionamentoContasReferenciais
					.getRegistroBalanco();
			final String nomeRegistro = regBalanco.getMetadadosRegistro()
					.getId();

			boolean dre = false;

			// L300, P150, S150 and U150 count as DRE. For example, with an L300 balance record
			// nothing is copied or pushed to the next period, whatever PER_APUR holds.
			if (nomeRegistro.equals("L300") || nomeRegistro.equals("P150")
					|| nomeRegistro.equals("S150")
					|| nomeRegistro.equals("U150")) {
				dre = true;
			}

			// se PER_APUR começa com "T" e o registro não é de DRE, fazer a
			// propagacao para o registro periodico posterior

			if (registroK030
					.getCampo("PER_APUR")
					.getValor()
					.substring(
							0,
							1)
					.equals("T") && !dre) {

				// nesse caso ele deve tentar propagar

				if (campoAlterado.equals("VL_SLD_FIN")) {
					// This branch is reached only for a non-DRE balance when PER_APUR starts with
					// "T". The edited value is copied into VAL_CTA_REF_FIN or IND_VAL_CTA_REF_FIN,
					// and then atualizarPosterior receives that balance record and the K030
					// PER_APUR value.
					regBalanco.getCampo("VAL_CTA_REF_FIN").setValor(valorNovo);
				} else {
					regBalanco.getCampo("IND_VAL_CTA_REF_FIN").setValor(
							valorNovo);
				}

				this.controleRelacionamentoContasReferenciais
						.getControleReplicarDadosEcd()
						.atualizarPosterior(
								regBalanco,
								registroK030
										.getCampo("PER_APUR")
										.getValor());

			}

			// dispara um evento para alterar a tabela

			this.fireTableChanged(null);

		} catch (final ExcecaoRegistroCorrompido e) {
			// Failures are only printed to standard error and nothing is rethrown. Because
			// fireTableChanged sits inside the try, the view is not refreshed after a failure.
			e.printStackTrace();
		} catch (final ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		} catch (final ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		} catch (final ExcecaoVEP e) {
			e.printStackTrace();
		}

	}

}
