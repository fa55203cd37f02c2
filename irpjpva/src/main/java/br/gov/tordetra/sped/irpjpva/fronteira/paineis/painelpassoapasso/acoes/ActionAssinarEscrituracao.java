/*
 * Menu action that signs the escrituração held by the editor. It gets the signing control from
 * FabricaControle and runs it with a user-interaction object and a progress dialog over the main
 * window, then shows the outcome as a success or error message prefixed with the taxpayer name.
 * When a successful run leaves the escrituração PARCIALMENTE_ASSINADO and the user confirms, the
 * whole signing runs again; when it reaches ASSINADA, the step-by-step panel is refreshed.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IInteracaoAssinarEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionAssinarEscrituracao extends MenuAction {

	protected PainelEditorArquivoImportado<Escrituracao> editorEscrituracao;

	public ActionAssinarEscrituracao(PainelEditorEscrituracao pe) {
		super();
        setTitulo("Assinar Escrituração");
        editorEscrituracao = pe;
	}

	/**
	 * Chooses the success or error message from isProcessadoComSucesso. Both branches read the
	 * name from the escrituração inside the result, so the result must carry one.
	 */
	private void exibirResultadoProcessamento(ResultadoProcessamento retorno) {
		if(retorno.isProcessadoComSucesso()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(retorno.getEscrituracao().getNomeContribuinte() + " - " +  retorno.getRetornoProcessamento());
		} else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getEscrituracao().getNomeContribuinte() + " - " + retorno.getRetornoProcessamento());
		}
	}

	public void actionPerformed(ActionEvent e) {
		assinarEscrituracao();
	}

	/**
	 * Recursive: each confirmed partial signature calls this method again from the start, with new
	 * interaction, control and progress dialog objects. Each nested call has its own try, so a
	 * failure there is handled inside it and the outer call then ends.
	 */
	public void assinarEscrituracao(){
		
		try {
			IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura = new InteracaoUsuarioAssinatura();
			IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
			DialogProgresso dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Assinando");
			ResultadoProcessamento resultado = controleAssinarEscrituracao.assinarEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado(), interacaoUsuarioAssinatura, dialogoProgresso);

			// A null result shows nothing and refreshes nothing.
			if(resultado != null) {
				exibirResultadoProcessamento(resultado);
				// && stops at the first false term, so the confirmation prompt appears only after
				// a successful run that ended in PARCIALMENTE_ASSINADO.
				if (resultado.isProcessadoComSucesso() && resultado.getEscrituracao().getEstado() == EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO
						&& ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_ASSINATURA_CONTINUAR.getMensagem()) == JOptionPane.YES_OPTION){
					assinarEscrituracao();
				} else if (resultado.isProcessadoComSucesso() && resultado.getEscrituracao().getEstado() == EnumEstadoEscrituracao.ASSINADA) {
					ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracao);
				}
			}
		}
		catch(Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}	
	}
}
