/*
 * Signs the escrituração open in the editor. Each attempt chooses a term-based or plain signing
 * interaction and gets the signing control from FabricaControle. It runs the signing with a
 * progress dialog and reports the result as a success or error message. If signing succeeds but
 * leaves the escrituração partially signed and the user confirms, the method calls itself to sign
 * again. The step panel is refreshed only once the state is ASSINADA. Any exception is passed to
 * TratadorExcecaoFronteira.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoUsuarioAssinaturaTermo;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IInteracaoAssinarEscrituracao;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ação que assina o arquivo digital.
 *
 */
public class ActionAssinarEscrituracao extends MenuAction {

	/**
	 * Declared with the generic editor type, but the constructor only accepts a
	 * PainelEditorEscrituracao.
	 */
	protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

	public ActionAssinarEscrituracao(PainelEditorEscrituracao editorEscrituracao) {
		this.editorEscrituracao = editorEscrituracao;
	}
	
	/**
	 * The message is the contribuinte name, " - ", and the processing return text.
	 * isProcessadoComSucesso decides whether it is shown as a success or an error.
	 */
	private void exibirResultadoProcessamento(ResultadoProcessamento resultado) { 
        if (resultado.isProcessadoComSucesso()) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(resultado.getEscrituracao().getNomeContribuinte()+" - "+resultado.getRetornoProcessamento());
        } else {
        	ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(resultado.getEscrituracao().getNomeContribuinte()+" - "+resultado.getRetornoProcessamento());
        } 
    }

	@Override
	public void actionPerformed(ActionEvent e) {
	    assinarEscrituracao();
	}
	
	/**
	 * Verifica qual é o método de interação ao usuário 
	 * necessário para iniciar a assinatura e assina a escrituração.
	 * Se a escrituração ficar parcialmente assinada,
	 * pergunta ao usuário se ele deseja continuar assinando.
	 */
	public void assinarEscrituracao() {
		try {
			// The interaction type is chosen again on every call, including each recursive retry.
			IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura = (isInteracaoTermo()) 
					? new InteracaoUsuarioAssinaturaTermo() : new InteracaoUsuarioAssinatura();
			
			IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao)FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
			// Each attempt opens its own progress dialog.
			DialogProgresso dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Assinando");			
			
			ResultadoProcessamento resultado = controleAssinarEscrituracao.assinarEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado(), interacaoUsuarioAssinatura, dialogoProgresso);
			// A null result shows no message and does not refresh the panel.
			if (resultado != null) {
				exibirResultadoProcessamento(resultado);
				// The confirmation is asked only after a successful partial signing, because &&
				// short-circuits. Each YES adds one more recursive call. Any other answer falls
				// into the else branch, where the state is not ASSINADA, so nothing more happens.
				if (resultado.isProcessadoComSucesso() && resultado.getEscrituracao().getEstado() == EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO && ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_ASSINATURA_CONTINUAR.getMensagem()) == JOptionPane.YES_OPTION) {
					assinarEscrituracao();
				} else {
					// Refreshing only on ASSINADA keeps the step panel on the signing step while
					// signatures are still pending.
					if (resultado.isProcessadoComSucesso() && resultado.getEscrituracao().getEstado() == EnumEstadoEscrituracao.ASSINADA) {
						ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
					}
				}
			}
		} catch (Exception e) {
			// Also catches failures from the signing control, the message dialogs and the panel
			// refresh.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Retorna true se a escrituração é diferente da finalidade original e 
	 * se o seu descritor é o 7001 ou posterior.
	 */
	private boolean isInteracaoTermo() {
		Escrituracao esc = editorEscrituracao.getEntidadeDeArquivoImportado();
		boolean ret = esc.getEnumXmlDescritorEscrituracao().getIdDescritor().compareTo(EnumXmlDescritorEscrituracao.DESCRITOR_7001.getIdDescritor()) >= 0;
		// &= does not short-circuit, so getFinalidade is called even when the descriptor check
		// already gave false.
		ret &= (!esc.getFinalidade().equals(EnumFinalidadeEscrituracao.ORIGINAL));
		return ret;
	}
	

}
