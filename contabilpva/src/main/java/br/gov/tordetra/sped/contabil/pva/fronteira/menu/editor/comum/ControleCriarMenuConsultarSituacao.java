/*
 * Builds the "Consultar situação" popup submenu for an imported-file editor. The first item is
 * always the status action passed to the constructor. A second item, showing a complementary
 * document, is added only when the entity's current state has one: the authentication term, a
 * notification, or the deauthentication term. That item is enabled only when the entity holds a
 * complementary file. The state is read when criarSubMenu runs, so the submenu matches the entity
 * at that moment.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editor.comum;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuPopUp;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionConsultarSituacaoExibirTermoComplementar;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;

/**
 * Controle de criação do submenu "Consultar situação"
 */
public class ControleCriarMenuConsultarSituacao implements IControleCriarSubMenu {

	protected PainelEditorArquivoImportado editorEscrituracao;
	protected MenuAction actionConsultarSituacao;

	public ControleCriarMenuConsultarSituacao(
			PainelEditorArquivoImportado editorEscrituracao, 
			 MenuAction actionConsultarSituacao) {

		this.editorEscrituracao = editorEscrituracao;
		this.actionConsultarSituacao = actionConsultarSituacao;
	}

	public MenuPopUp criarSubMenu() {
		MenuPopUp submenu = new MenuPopUp();
		submenu.criarItemMenu(actionConsultarSituacao);

		EnumRelatorios relatorioEnum = null;
		EntidadeDeArquivoImportado entidadeArquivoImportado = editorEscrituracao.getEntidadeDeArquivoImportado();
		// Maps the state to its document. For example, SOB_EXIGENCIA or INDEFERIDO both give
		// VISUALIZAR_NOTIFICACAO, and AUTENTICADO gives VISUALIZAR_TERMO_AUTENTICACAO.
		if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.AUTENTICADO)){
			relatorioEnum = EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO;
		}else if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOB_EXIGENCIA) ||
				 entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.INDEFERIDO)){
			relatorioEnum = EnumRelatorios.VISUALIZAR_NOTIFICACAO;
		}else if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.DESAUTENTICADO)){
			relatorioEnum = EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO;
		}
		// Any state outside the four matched above leaves relatorioEnum null, so the submenu holds
		// only the status action.
		if (relatorioEnum != null) {
			MenuAction actionTermoComplementar = new ActionConsultarSituacaoExibirTermoComplementar(
					relatorioEnum, editorEscrituracao);
			// Without a complementary file the item is still added but shown disabled.
			actionTermoComplementar.setEnabled(entidadeArquivoImportado.contemArquivoComplementar());
			submenu.criarItemMenu(actionTermoComplementar);
		}
		return submenu;
	}
}
