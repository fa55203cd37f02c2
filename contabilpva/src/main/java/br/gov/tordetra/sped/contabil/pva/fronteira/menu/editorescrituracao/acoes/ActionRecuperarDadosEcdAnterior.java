/*
 * Menu action that opens the dialog for recovering data from an earlier ECD into the escrituracao
 * open in the editor. On each activation it reads the entity and its edit session from the editor
 * panel, gets the recovery control from the control factory and initializes it with that entity,
 * session and persistence. It then shows the dialog over the platform's main window.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.recuperardadosecdanterior.DialogRecuperarDadosEcdAnterior;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.IControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

import java.awt.event.ActionEvent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionRecuperarDadosEcdAnterior extends MenuAction {

	/**
	 * Editor panel that supplies the current entity and its edit control; it is read only when the
	 * action runs, not in the constructor.
	 */
	protected PainelEditorArquivoImportado editorEscrituracao;

	/**
	 * Construtor padrão
	 *
	 * @param editorEscrituracao
	 *            editor da escrituracao que a acao estará associada
	 */
	public ActionRecuperarDadosEcdAnterior(PainelEditorArquivoImportado editorEscrituracao) {
		setTitulo("Recuperar ECD anterior");
		this.editorEscrituracao = editorEscrituracao;
	}

	public void actionPerformed(ActionEvent e) {

		Escrituracao escrituracao = (Escrituracao) editorEscrituracao.getEntidadeDeArquivoImportado();

		IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();
		EdicaoEscrituracao edicaoEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao();

		IControleRecuperarDadosEcdAnterior controle = (IControleRecuperarDadosEcdAnterior) FabricaControle.getSingleton().getServico(
						IControleRecuperarDadosEcdAnterior.class);
		// inicializar must run before the dialog is built, because the dialog receives this
		// control already bound to the current session and persistence; the control is fetched and
		// initialized again on every click.
		controle.inicializar(escrituracao, edicaoEscrituracao.getSessao(), edicaoEscrituracao.getPersistencia());

		DialogRecuperarDadosEcdAnterior dialog = new DialogRecuperarDadosEcdAnterior(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), controle, controleEditarEscrituracao);
		dialog.setVisible(true);
	}
}
