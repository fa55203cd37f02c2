/*
 * A menu action that, when triggered, builds a new PainelPassoaPasso for the given editor and
 * shows it in that editor's main panel. The constructor sets no title, and each click creates a
 * fresh panel instead of reusing an earlier one.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;

import java.awt.event.ActionEvent;

/**
 * Action que exibe o painel passo a passo no editor da escrituracao
 *
 */
public class ActionPassoaPasso extends MenuAction {
	
	protected PainelEditorEscrituracao editorEscrituracao;

	public ActionPassoaPasso(PainelEditorEscrituracao editorEscrituracao) {
		this.editorEscrituracao = editorEscrituracao;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    editorEscrituracao.exibirComponenteNoPainelPrincipal(new PainelPassoaPasso(editorEscrituracao));
	}

}
