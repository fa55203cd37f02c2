/*
 * Menu action that asks the editor panel's escrituração controller to start editing, passing
 * false, and then revalidates the panel.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;

public class ActionExibirDadosEscrituracao extends MenuAction {

	protected PainelEditorArquivoImportado painelEditorArquivoImportado;

	public ActionExibirDadosEscrituracao(PainelEditorArquivoImportado painelEditorArquivoImportado) {
		super();
		setTitulo("Visualizar dados da ECF");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	public void actionPerformed(ActionEvent e) {
		// The controller is fetched from the panel on every click rather than stored, so it is
		// whatever the panel returns at click time.
		IControleEditarEscrituracao controleEditarEscrituracao = painelEditorArquivoImportado.getControleEditarEscrituracao();
		controleEditarEscrituracao.editarEscrituracao(false);
		// Called after the controller so the layout is recomputed once editing has started.
		painelEditorArquivoImportado.validate();
	}

}
