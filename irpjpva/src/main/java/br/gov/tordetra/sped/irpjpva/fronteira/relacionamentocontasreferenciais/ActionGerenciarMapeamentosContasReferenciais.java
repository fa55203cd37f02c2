/*
 * Runs the Alt+M action that opens the reference-account mapping dialog for the record currently
 * shown in the panel. It first checks FORMA_TRIB and TIP_ESC_PRE on the session's 0010 record. If
 * that check passes, it fetches a relationship controller and a replication controller from
 * FabricaControle and wires both with the inherited persistence, descriptor, session and object
 * factory. It then loads the first 0010 and 0020 records into the replication controller. The
 * dialog built by getDialog receives the configured controller, and once setVisible returns a
 * tabular hybrid panel is reloaded. Subclasses change only the dialog, through getDialog.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.IControleRelacionamentoContasReferenciais;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosHibridosTabular;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.ETipoInterfaceMapeamentoContas;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionGerenciarMapeamentosContasReferenciais extends ActionAbstrata {

	/**
	 * Binds this action to Alt+M while focus is anywhere inside the component that registers it
	 * (WHEN_ANCESTOR_OF_FOCUSED_COMPONENT). The hint text "ALT+M" and the action name travel with
	 * the binding.
	 */
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		final ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke('M',
				InputEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setDicaTeclaAtalho("ALT+M");
		configTeclaAtalho.setNomeAcao("GERENCIAR_MAPEAMENTOS");
		return configTeclaAtalho;
	}

	@Override
	public void actionPerformed(final ActionEvent evento) {

		// fabricar um controle para gerenciar o dialog
		// SE o campo formaTrib do registro 0010 pertence a [1, 2, 3, 4, 10]
		// OU SE pertence a [5, 7, 8, 9] e o campo tipEscPre do registro 0010
		// é igual a "C"
		final Registro reg0010 = (Registro) sessao
				.getObjetoNaSessao("Registro0010");

		// Both fields come from the 0010 record the session holds under the key "Registro0010".
		// This copy only drives the check below; the 0010 record given to the replication
		// controller is read from persistence instead.
		final String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		final String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();

		// String.matches needs the whole value to match, so "1" passes and "11" does not. The
		// action continues when FORMA_TRIB is 1, 2, 3, 4 or 10, or when it is 5, 7, 8 or 9 and
		// TIP_ESC_PRE is "C". For example, "7" with "C" opens the dialog, while "7" with any other
		// indicator, or "6", returns without doing anything.
		if (!formaTrib.matches("1|2|3|4|10")
				&& (!formaTrib.matches("5|7|8|9") || !tipEscPre.equals("C"))) {
			return;
		}

		final Registro registroSelecionado = painelExibirRegistro
				.getRegistroExibido();

		// With no record displayed in the panel the action does nothing. Otherwise the displayed
		// record becomes the controller's working record.
		if (registroSelecionado != null) {

			// fabrica o controle de mapeamento de conta referencial

			final ControleRelacionamentoContasReferenciais controle = (ControleRelacionamentoContasReferenciais) FabricaControle
					.getSingleton().getServico(
							IControleRelacionamentoContasReferenciais.class);

			// Persistence is set before the try so that the replication controller below can take
			// it through controle.getPersistencia(); both controllers then share one persistence.
			controle.setPersistencia(persistencia);

			try {
				controle.setRegistro(registroSelecionado);
				controle.setDescritor(descritor);
				controle.setSessao(sessao);
				controle.setFabricaObjetos(fabricaObjetos);

				final IControleReplicarDadosEcd controleReplicarDadosEcd = (IControleReplicarDadosEcd) FabricaControle
						.getSingleton().getServico(IControleReplicarDadosEcd.class);

				// seta atributos

				controleReplicarDadosEcd.setDescritor(descritor);
				controleReplicarDadosEcd.setPersistencia(controle
						.getPersistencia());

				// The 0010 and 0020 metadata come from the descriptor just set on the controller,
				// so setDescritor must run before these calls.
				final MetadadosRegistro metadadosRegistro0010 = controle
						.getDescritor().getMetadadosRegistro("0010");

				final MetadadosRegistro metadadosRegistro0020 = controle
						.getDescritor().getMetadadosRegistro("0020");

				// obtem registro0010

				final Registro registro0010 = persistencia
						.getRegistroDAO().selecionarPrimeiroRegistro(
								metadadosRegistro0010,
								new ArrayList<>());

				// obtem registro0020

				final Registro registro0020 = persistencia
						.getRegistroDAO().selecionarPrimeiroRegistro(
								metadadosRegistro0020,
								new ArrayList<>());

				// The replication controller receives the first 0010 and 0020 records returned for
				// an empty argument list, plus the Escrituracao object taken from the session.
				controleReplicarDadosEcd.setRegistro0010(registro0010);
				controleReplicarDadosEcd.setRegistro0020(registro0020);
				controleReplicarDadosEcd.setFabricaObjetos(fabricaObjetos);

				controleReplicarDadosEcd
						.setEscrituracao((IEscrituracao) sessao
								.getObjetoNaSessao(Escrituracao.class));

				// Attaching the replication controller here is what lets TableModelCentrosCustos
				// and TableModelCentrosCustosV2 reach it through getControleReplicarDadosEcd()
				// when a cell is edited.
				controle.setControleReplicarDadosEcd(controleReplicarDadosEcd);

				// seta o tipo de interface de acordo com o caso

				controle.setTipoInterface(ETipoInterfaceMapeamentoContas.BALANCO_PATRIMONIAL_OU_DRE);

				// The interface type is fixed to BALANCO_PATRIMONIAL_OU_DRE before the dialog is
				// built. The panel reload that follows runs only after setVisible returns, and
				// only for a PainelExibirRegistrosDinamicosHibridosTabular panel, so that records
				// created through the dialog are listed.
				final JDialogPadrao dialog = getDialog(controle);
				dialog.setVisible(true);

				/**
				 * então recarregue o selecionar registro para exibir ao usuário
				 * os registros criados por este processo
				 */
				if (painelExibirRegistro instanceof PainelExibirRegistrosDinamicosHibridosTabular) {
					((PainelExibirRegistrosDinamicosHibridosTabular) painelExibirRegistro)
							.btnRecarregarClick();
				}

			} catch (ExcecaoRegistroCorrompido e) {
				// Each of the three checked exceptions goes to the inherited exception handler.
				// When one is thrown, the steps after it in the try, including opening the dialog
				// and reloading the panel, do not run.
				tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoAcessoPersistencia e) {
				tratadorExcecao.tratarExcecao(e);
			} catch (SQLException e) {
				tratadorExcecao.tratarExcecao(e);
			}
		}
	}

	/**
	 * Método fábrica do dialog - útil para os casos em que se quer uma execução
	 * com uma implementação muito parecida, mas que use rotinas simples
	 * distintas.
	 */

	protected JDialogPadrao getDialog(
			final ControleRelacionamentoContasReferenciais controle)
			throws SQLException, ExcecaoAcessoPersistencia {
		// Builds the dialog over the platform's main window with the fully configured controller;
		// the V2 action overrides only this method.
		return new DialogRelacionamentoContasReferenciais(PlataformaPPGD
				.getPlataforma().getJanelaPrincipal(), controle);
	}
}
