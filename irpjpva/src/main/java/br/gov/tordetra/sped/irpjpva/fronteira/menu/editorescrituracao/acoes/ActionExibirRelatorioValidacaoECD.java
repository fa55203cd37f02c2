/*
 * Menu action bound to an editor panel and titled as the validation report of recovered ECDs; its
 * constructor stores the panel for use when the action fires.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;

public class ActionExibirRelatorioValidacaoECD extends MenuAction {

	protected PainelEditorArquivoImportado painelEditorArquivoImportado;

	public ActionExibirRelatorioValidacaoECD(PainelEditorArquivoImportado painelEditorArquivoImportado) {
		super();
		setTitulo("Relat\u00f3rio de Valida\u00e7\u00e3o de ECDs recuperadas");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	public void actionPerformed(ActionEvent e) {
		painelEditorArquivoImportado.getControleEditarEscrituracao();
	}

}
