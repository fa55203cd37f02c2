package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;

/**
 * Menu action that closes the editor of an imported bookkeeping together with its pending-issues
 * editor.
 */
public class ActionFecharEscrituracao extends MenuAction {

	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * Construtor padrão
	 * @param editorEscrituracao
	 *            Identificador do editor de registro do arquivo importado a ser
	 *            fechado.
	 */
	public ActionFecharEscrituracao(PainelEditorArquivoImportado editorEscrituracao) {
		super();
		setTitulo("Fechar Escritura\u00e7\u00e3o");
		this.editorEscrituracao = editorEscrituracao;
	}

	/**
	 * Fecha o editor de registros e o editor de pendências do arquivo importado
	 */
	public void actionPerformed(ActionEvent e) {
		// Both closes are keyed by the same entity, which is read again from the editor for each
		// call.
		ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(editorEscrituracao.getEntidadeDeArquivoImportado());
		ControleFronteira.getSingleton().fecharEditorDePendencias(editorEscrituracao.getEntidadeDeArquivoImportado());
	}

}
