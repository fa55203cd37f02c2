/*
 * Menu action that replaces the main area of the escrituração editor with a new step-by-step panel
 * built on that same editor.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;

import java.awt.event.ActionEvent;

public class ActionPassoaPasso  extends MenuAction{

    
    protected PainelEditorEscrituracao editorEscrituracao;


    public ActionPassoaPasso(PainelEditorEscrituracao editorEscrituracao) {
        this.editorEscrituracao = editorEscrituracao;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new panel is built on every activation, so no panel instance carries over between
        // clicks.
        editorEscrituracao.exibirComponenteNoPainelPrincipal(new PainelPassoaPasso(editorEscrituracao));
    }

}
