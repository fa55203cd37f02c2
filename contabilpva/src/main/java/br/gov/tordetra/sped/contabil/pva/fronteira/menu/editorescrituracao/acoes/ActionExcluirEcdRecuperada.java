/*
 * Menu action that, after confirmation, removes data recovered from a previous ECD from the open
 * escrituração. It prepares the recovery controller with the editor's session and persistence,
 * asks the user, deletes and reports success. If the register tree is showing a C040 record, it
 * then reopens the tree on that register.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.IControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;

@SuppressWarnings("rawtypes")
public class ActionExcluirEcdRecuperada extends MenuAction {
	/**
	 * Filled by Guice field injection when the instance is created through an injector. The
	 * session used in actionPerformed comes from edicaoEscrituracao instead.
	 */
	@Inject
	protected SessaoVep sessao;
	protected PainelEditorArquivoImportado editorEscrituracao;

	public ActionExcluirEcdRecuperada(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Excluir recuperação de ECD anterior");
		this.editorEscrituracao = editorEscrituracao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();
		IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao
				.getControleEditarEscrituracao();
		EdicaoEscrituracao edicaoEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao();
		
		IControleRecuperarDadosEcdAnterior controle = (IControleRecuperarDadosEcdAnterior) FabricaControle.getSingleton()
				.getServico(IControleRecuperarDadosEcdAnterior.class);
		// Initialization happens before the confirmation dialog, so it runs even when the user
		// cancels. Any failure here, or in the cast above, is outside the try block and
		// propagates.
		controle.inicializar(escrituracao, edicaoEscrituracao.getSessao(), edicaoEscrituracao.getPersistencia());
		
		try {

 			// Only a return value of 0 from the confirmation dialog proceeds to deletion; any
 			// other answer ends the action silently.
 			if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane(
					MensagensSistema.MSG_CONF_EXCLUSAO_ECD_ANTERIOR.getMensagem()) == 0){
 				controle.excluirRecuperacaoEcdAnterior();
 				
 				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCES_EXCL_ECD_ANTERIOR.getMensagem());
 				
 				// Any exception from here on, including in the tree refresh after a successful
 				// deletion, reaches the catch block and shows the deletion-error message.
 				PainelEditarDadosComCabecalho painel = controleEditarEscrituracao.getArvoreEdicao().getNavegacaoArvoreListener().getPainelDoRegistroNavegado();
 				if(painel != null && painel.getPnlRegistro().getPropriedadesRegistroExibido() != null){
 					// The id check runs only when a panel is present and has displayed properties.
 					// Reopening at the pattern ".*C040.*" reloads the tree on that register after
 					// the deletion.
 					if(painel.getPnlRegistro().getMetadadosRegistroExibido().getId().equals("C040")){
 						String idRegistro = ".*" + painel.getPnlRegistro().getMetadadosRegistroExibido().getId() + ".*";
 						controleEditarEscrituracao.getArvoreEdicao().abrirArvoreNoRegistro(idRegistro, true);
 					}
 				}
 			}
 			
		} catch (Exception e1) {
			// The caught exception is neither logged nor shown. The user sees only the fixed error
			// message.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_EXCLUSAO_ECD_ANTERIOR.getMensagem());
		}
		
	}

}
