/*
 * Menu action titled "Dados da Escrituração" that asks the editor panel's edit controller to start
 * editing the escrituração and then revalidates the panel so its component layout is recomputed.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;

@SuppressWarnings("rawtypes")
public class ActionExibirDadosEscrituracao extends MenuAction
		 {
	protected PainelEditorArquivoImportado painelEditorArquivoImportado;

	public ActionExibirDadosEscrituracao(final PainelEditorArquivoImportado painelEditorArquivoImportado) {
		setTitulo("Dados da Escrituração");
		this.painelEditorArquivoImportado = painelEditorArquivoImportado;
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		IControleEditarEscrituracao controleEditarEscrituracao = painelEditorArquivoImportado
				.getControleEditarEscrituracao();
		
		controleEditarEscrituracao.editarEscrituracao();
		
		// Swing validate lays out the panel again after editarEscrituracao, which may have changed
		// its components.
		painelEditorArquivoImportado.validate();
		
	}

}
