package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoGerarCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Menu action that backs up the bookkeeping open in the editor.
 */
public class ActionGerarCopiaSeguranca extends MenuAction {

	/**
	 * Editor da escrituração da qual será gerada a cópia de segurança.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * Construtor padrão
	 *
	 * @param editorEscrituracao
	 *            Editor da escrituração da qual será gerada a cópia de
	 *            segurança.
	 */
	public ActionGerarCopiaSeguranca(PainelEditorArquivoImportado editorEscrituracao) {
		super();
		setTitulo("Gerar C\u00f3pia de Seguran\u00e7a");
		this.editorEscrituracao = editorEscrituracao;
	}

	/**
	 * Gera a cópia de segurança da escrituração do editor.
	 */
	public void actionPerformed(ActionEvent e) {

		// The backup routine takes a list, so the single bookkeeping of this editor is wrapped in
		// a one-item list.
		List<Escrituracao> escrituracao = new ArrayList<Escrituracao>();
		escrituracao.add(editorEscrituracao.getEntidadeDeArquivoImportado());
		AcaoGerarCopiaSegurancaEscrituracao.getSingleton().gerarCopiaDeSeguranca(escrituracao);
	}

}
