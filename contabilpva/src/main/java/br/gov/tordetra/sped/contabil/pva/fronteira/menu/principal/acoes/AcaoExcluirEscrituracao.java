/*
 * Deletes the escrituração selected in its tree once the user confirms, running the deletion
 * controller inside a wait dialog and then showing a success message. With nothing selected, it
 * only warns.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

// Classe chamada no item de menu Excluir Escrituração.
public class AcaoExcluirEscrituracao {

	private static AcaoExcluirEscrituracao singleton = null;

	private AcaoExcluirEscrituracao() {
		super();
	}

	public static AcaoExcluirEscrituracao getSingleton() {

		if (singleton == null) {
			singleton = new AcaoExcluirEscrituracao();
		}
		return singleton;
	}

	public void excluirEscrituracao() {

		Escrituracao escrituracao = (Escrituracao) ControleFronteira.getSingleton().getArvoreEscrituracao().getEntidadeArquivoImportadoSelecionado();
		// The method keeps going after the warning; the escrituracao != null test below is what
		// stops the deletion.
		if (escrituracao == null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione uma escrituração para excluir.");
		}
		try {
			IInteracaoExcluirEscrituracao interacaoUsuario = InteracaoExcluirEscrituracao.getSingleton();
			// Confirmation is requested only when an escrituração is selected, because &&
			// evaluates left to right and stops at false.
			if (escrituracao != null && interacaoUsuario.solicitarConfirmacao(MensagensSistema.MSG_CONF_EXCLUSAO.getMensagem())) {
				IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
				// The same interaction object that asked for confirmation goes to the controller
				// in the argument array, after the escrituração itself.
				DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_EXCLUIR_ESCRITURACAO",
						controleExcluirEscrituracao, new Object[] { escrituracao, interacaoUsuario });
				janelaAguarde.iniciar();
				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCESS_EXCLUSAO.getMensagem());
			}
		}
		catch (Exception e) {
			// Any Exception in the block, including one thrown by iniciar, skips the success
			// message and goes to the front-end handler.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
