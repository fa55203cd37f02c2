/*
 * Menu action titled "Visualizar Assinatura" that holds the editor panel. When triggered, it only
 * calls the panel's getControleEditarEscrituracao and discards the result.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;

public class ActionVisualizarAssinatura extends MenuAction {

	/**
	 * The field is protected, so subclasses can reach the editor panel.
	 */
	protected PainelEditorArquivoImportado painelEditorArquivoImportado;
	
	public ActionVisualizarAssinatura(PainelEditorArquivoImportado painelEditorArquivoImportado) {
		super();
		setTitulo("Visualizar Assinatura");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	public void actionPerformed(ActionEvent e) {
		painelEditorArquivoImportado.getControleEditarEscrituracao();
	}

}
