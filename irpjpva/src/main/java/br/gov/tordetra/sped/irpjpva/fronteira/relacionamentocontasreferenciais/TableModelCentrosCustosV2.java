/*
 * Table model over a centre-of-cost result set whose rows are backed by records located through
 * the K156_ID column. Columns 2 to 7 edit the initial balance, debit, credit and final balance
 * fields with their indicators. Each edit is saved to the record and propagated to the balance
 * through the controller's replication controller. When PER_APUR starts with "T", the value is
 * also copied into the balance record, but only final-balance changes are pushed to the following
 * period.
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

public class TableModelCentrosCustosV2 extends TableModelResultSet {

	protected static final int POSICAO_COLUNA_COD_CCUS = 0;
	/**
	 * Column 8 holds the id that setValueAt uses to load the row's record.
	 */
	protected static final int POSICAO_COLUNA_K156_ID = 8;

	protected static final String NOME_COLUNA_K156_ID = "K156_ID";
	protected static final String NOME_COLUNA_K156_ID_PAI = "K156_ID_PAI";

	private IPersistencia persistencia;
	private MetadadosRegistro metadadosRegistroK56;
	private ControleRelacionamentoContasReferenciais controleRelacionamentoContasReferenciais;

	protected TableModelCentrosCustosV2(
			final ResultSet resultados,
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
			// Uses the same header mapping scheme as TableModelCentrosCustos, with initial
			// balance, debit and credit labels instead of the used, available and mapped ones. The
			// + 1 turns the 0-based table column into a 1-based JDBC label index.
			nomeColuna = super.metadados.getColumnLabel(coluna + 1);

			if (nomeColuna.equals("COD_CCUS")) {
				return "Centro de Custo";
			}

			if (nomeColuna.equals("CCUS")) {
				return "Descrição";
			}

			if (nomeColuna.equals("SALDO_INICIAL")) {
				return "Saldo Inicial";
			}

			if (nomeColuna.equals("IND_SALDO_INICIAL")) {
				return "D/C";
			}

			if (nomeColuna.equals("DEBITO")) {
				return "Débito";
			}

			if (nomeColuna.equals("CREDITO")) {
				return "Crédito";
			}

			if (nomeColuna.equals("SALDO_FINAL")) {
				return "Saldo Final";
			}

			if (nomeColuna.equals("IND_SALDO_FINAL")) {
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

		// Columns 2 to 7 inclusive are editable, matching the cases of the switch in setValueAt.
		// Columns 0 and 1 and the id in column 8 are read-only.
		if (!(2 <= col && col <= 7)) {
			return false;
		} else {
			return true;
		}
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
									POSICAO_COLUNA_K156_ID).toString()));

			// obtem o registro pai dele
			final Registro registroK55 = this.persistencia
					.getRegistroDAO().selecionarRegistro(
							this.metadadosRegistroK56
									.getMetadadosRegistroPai(),
							registroK56.getIdPai());

			// Loads the row's record from the id in column 8, then its parent, then that parent's
			// parent. The PER_APUR of the topmost record drives propagation below.
			final Registro registroK030 = this.persistencia
					.getRegistroDAO()
					.selecionarRegistro(
							registroK55.getMetadadosRegistro()
									.getMetadadosRegistroPai(),
							registroK55.getIdPai());

			String campoAlterado = null;

			// Maps the edited column to a record field, assuming the result set's columns 2 to 7
			// are initial balance, its indicator, debit, credit, final balance and its indicator.
			// Any other column returns after the three lookups without changing anything.
			switch (columnIndex) {
			case 2:
				campoAlterado = "VL_SLD_INI";
				break;
			case 3:
				campoAlterado = "IND_VL_SLD_INI";
				break;
			case 4:
				campoAlterado = "VL_DEB";
				break;
			case 5:
				campoAlterado = "VL_CRED";
				break;
			case 6:
				campoAlterado = "VL_SLD_FIN";
				break;
			case 7:
				campoAlterado = "IND_VL_SLD_FIN";
				break;
			default:
				return;
			}

			// The editor must supply a String; any other type throws ClassCastException, which the
			// catch blocks do not handle.
			final String valorNovo = (String) value;

			// The record is changed and saved before propagation, so the replication controller
			// sees the new value.
			registroK56.getCampo(campoAlterado).setValor(valorNovo);

			// grava o valor do campo alterado na view

			this.persistencia.getRegistroDAO().atualizar(registroK56);

			// fazer a propagação desta alteração para o balanço patrimonial

			this.controleRelacionamentoContasReferenciais
					.getControleReplicarDadosEcd()
					.propagarAlteracaoRegistroK56ParaBalanco(registroK56);

			// se PER_APUR começa com "T", fazer a propagacao para o registro
			// de balanço

			if (registroK030
					.getCampo("PER_APUR")
					.getValor()
					.substring(
							0,
							1)
					.equals("T")) {

				// Unlike TableModelCentrosCustos, there is no DRE exclusion here: any balance
				// register receives the copy when PER_APUR starts with "T".
				final Registro regBalanco = this.controleRelacionamentoContasReferenciais
						.getRegistroBalanco();

				// nesse caso ele deve tentar propagar

				boolean alterouSaldoFinal = false;

				// Each edited field has its own balance field. The final else is reached only for
				// IND_VL_SLD_FIN, because the switch allows just six values.
				if (campoAlterado.equals("VL_SLD_INI")) {

					regBalanco.getCampo("VAL_CTA_REF_INI").setValor(
							valorNovo);
				} else if (campoAlterado.equals("IND_VL_SLD_INI")) {
					regBalanco.getCampo("IND_VAL_CTA_REF_INI").setValor(
							valorNovo);
				} else if (campoAlterado.equals("VL_DEB")) {
					regBalanco.getCampo("VAL_CTA_REF_DEB").setValor(valorNovo);
				} else if (campoAlterado.equals("VL_CRED")) {
					regBalanco.getCampo("VAL_CTA_REF_CRED").setValor(
							valorNovo);
				} else if (campoAlterado.equals("VL_SLD_FIN")) {
					regBalanco.getCampo("VAL_CTA_REF_FIN").setValor(valorNovo);
					alterouSaldoFinal = true;
				} else {
					regBalanco.getCampo("IND_VAL_CTA_REF_FIN").setValor(
							valorNovo);
					alterouSaldoFinal = true;
				}

				// só o saldo final é propagado para o registro periodico
				// posterior
				if (alterouSaldoFinal) {
					// For example, a debit edit in column 4 during a "T" period sets
					// VAL_CTA_REF_DEB but skips atualizarPosterior. An edit in column 6 or 7 also
					// calls atualizarPosterior with the K030 PER_APUR value.
					this.controleRelacionamentoContasReferenciais
							.getControleReplicarDadosEcd()
							.atualizarPosterior(
									regBalanco,
									registroK030
											.getCampo("PER_APUR")
											.getValor());
				}
			}

			// dispara um evento para alterar a tabela

			this.fireTableChanged(null);

		} catch (final ExcecaoRegistroCorrompido e) {
			// Failures are printed to standard error and not rethrown, and the table is not
			// refreshed.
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
