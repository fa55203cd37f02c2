/*
 * Deletes the escrituração selected in the main window's tree after the user confirms. Without a
 * selection it shows a warning and deletes nothing. Otherwise it runs the deletion controller
 * inside a wait dialog, passing it the entity and the interaction object, and then reports
 * success. Any exception from the interaction step onward goes to the front-end handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoExcluirEscrituracao {
	
	
	private static AcaoExcluirEscrituracao singleton;
	
	private AcaoExcluirEscrituracao() {
		
	}
	
	public static AcaoExcluirEscrituracao getSingleton() {
		if(singleton == null) {
			singleton = new AcaoExcluirEscrituracao ();
		}
		return singleton;
	}
	
	
	/**
	 * Método que controla as ações do botão Excluir Escrituração do menu Principal
	 * Solicita confirmação para exclusão da escrituração selecionada e exibe mensagem em caso de sucesso.
	 */
	public void excluirEscrituracao() {
		
		// The selection is null when no imported escrituração is selected in the tree.
		Escrituracao escrituracao = 
				ControleFronteira.getSingleton().getArvoreEscrituracao().getEntidadeArquivoImportadoSelecionado();
		
		// The warning does not return. Execution continues into the try block, and the null check
		// there blocks the deletion.
		if (escrituracao == null) {
			
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione uma escrituração para excluir.");
		
		}
		
		try {
			
			IInteracaoExcluirEscrituracao interacaoUsuario = InteracaoExcluirEscrituracao.getSingleton();
					
			// Because of short-circuit evaluation, confirmation is requested only when there is a
			// selection.
			if (escrituracao != null && interacaoUsuario.solicitarConfirmacao(MensagensSistema.MSG_CONF_EXCLUSAO.getMensagem())) {
					
					IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
					// The wait dialog is given the controller plus the arguments array, in the
					// order entity then interaction.
					DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_EXCLUIR_ESCRITURACAO", controleExcluirEscrituracao, new Object[] {escrituracao, interacaoUsuario});
					janelaAguarde.iniciar();
					// This line runs only if iniciar returns without throwing. If iniciar throws,
					// this message is skipped and the catch below handles the exception.
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCESS_EXCLUSAO.getMensagem());

			}
		} catch (Exception e) {
			// The catch covers every Exception, including failures while obtaining the controller
			// from the factory.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}	
	}

}
