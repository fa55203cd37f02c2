/*
 * Menu action that opens the ECF parameter configuration dialog for the editor's escrituração,
 * parented to the platform's main window.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.configurar.DialogConfigurarParametrosEcf;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionExibirParametrosEcf extends MenuAction {

	protected PainelEditorEscrituracao editorEscrituracao;

	public ActionExibirParametrosEcf(PainelEditorEscrituracao editorEscrituracao) {
		super();
		setTitulo(RotulosFronteira.CONFIGURAR_PARAMETROS_ECF.getTitulo());
		this.editorEscrituracao = editorEscrituracao;
	}

	public void actionPerformed(ActionEvent e) {

        // The entity is read from the editor at click time, so each opening uses the escrituração
        // loaded then; a fresh dialog is built on every click.
        DialogConfigurarParametrosEcf dialog = new DialogConfigurarParametrosEcf(editorEscrituracao.getEntidadeDeArquivoImportado(),
        		PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
        dialog.setVisible(true);
	}

}
