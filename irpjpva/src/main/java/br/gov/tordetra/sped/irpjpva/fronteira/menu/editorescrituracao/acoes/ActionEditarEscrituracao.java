/*
 * Menu action that switches the escrituração of the given editor panel into edit mode through that
 * panel's edit control.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;

public class ActionEditarEscrituracao extends MenuAction {

	/**
	 * Editor whose edit control is read on every click.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	public ActionEditarEscrituracao(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Editar Escrituração");
		this.editorEscrituracao = editorEscrituracao;
	}
	public void actionPerformed(ActionEvent e) {

		IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();

		// editarEscrituracao(true) runs only when the state change returns true; otherwise the
		// click does nothing more.
		if (controleEditarEscrituracao.mudarEstadoDaEscrituracaoParaEdicao()) {
			controleEditarEscrituracao.editarEscrituracao(true);
		}
	}

}
