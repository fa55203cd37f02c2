/*
 * Menu action that puts an escrituração into edit mode and reopens it. It asks the edit controller
 * for a forced state change, and only if that returns true does it start editing, close the
 * entity's editor and pendencies editor, set the factory version from the entity and reopen it
 * through IControleAbrirEscrituracao.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

@SuppressWarnings("rawtypes")
public class ActionEditarEscrituracao extends MenuAction {
	/**
	 * Raw type, so any imported-file editor is accepted. The entity is cast to Escrituracao only
	 * when it is reopened.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	public ActionEditarEscrituracao(PainelEditorArquivoImportado editorEscrituracao) {
		this.editorEscrituracao = editorEscrituracao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao
				.getControleEditarEscrituracao();
		// When the forced state change returns false, nothing else happens: no editor is closed
		// and nothing is reopened.
		if (controleEditarEscrituracao.mudarEstadoDaEscrituracaoParaEdicaoForcado()) {
			controleEditarEscrituracao.editarEscrituracao();
			EntidadeDeArquivoImportado escrituracaoEmEdicao = editorEscrituracao
					.getEntidadeDeArquivoImportado();
			ControleFronteira.getSingleton()
					.fecharEditorDeArquivoImportado(escrituracaoEmEdicao);
			ControleFronteira.getSingleton().fecharEditorDePendencias(
					escrituracaoEmEdicao);
			// Runs before getServico below, so the opening service is looked up after the factory
			// version is set from this entity.
			FabricaControle.getSingleton().setarVersao(escrituracaoEmEdicao);
			try {
				((IControleAbrirEscrituracao) FabricaControle.getSingleton()
						.getServico(IControleAbrirEscrituracao.class))
						.abrirEscrituracao((Escrituracao) escrituracaoEmEdicao);
			} catch (ExcecaoLeituraTabelaExterna e1) {
				// A failed table read is only logged at SEVERE. The user gets no message, and both
				// editors closed above stay closed.
				LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
			}
		}
	}
}
