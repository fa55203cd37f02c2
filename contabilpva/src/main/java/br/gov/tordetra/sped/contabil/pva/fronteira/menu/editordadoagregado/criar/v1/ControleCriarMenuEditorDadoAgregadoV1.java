/*
 * Builds the V1 menu bar for the aggregated-data editor, declared through version annotations as a
 * non-singleton implementation of the menu-creation service for module version range 1 to 1.
 * criarMenu adds a "Dado Agregado" entry, whose popup is produced by an anonymous
 * IControleCriarSubMenu whenever its criarSubMenu is called, and then a "Consultar Situação" entry
 * wrapping a situation-query action. Each time the popup is built, the editor's report controller
 * is asked whether each report's visualization exists in the database, and the matching item is
 * enabled or disabled from that answer.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.v1;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuPopUp;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuSubMenu;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editor.comum.ControleCriarMenuConsultarSituacao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.acoes.ActionConsultarSituacaoDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.acoes.ActionExibirInformacaoComplementarDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.IControleCriarMenuEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal=1)
@VersaoServico(interfaceServico = IControleCriarMenuEditorDadoAgregado.class, versao = 1 ,singleton=false)
public class ControleCriarMenuEditorDadoAgregadoV1 implements IControleCriarMenuEditorDadoAgregado {

	/**
	 * Assigned only at the end of criarMenu; the anonymous submenu builder reads the captured
	 * parameter, not this field.
	 */
	protected PainelEditorDadoAgregado editorDadoAgregado;
	
	public MenuBar criarMenu(PainelEditorDadoAgregado editorDadoAgregado){
		MenuBar menuEscrituracao = new MenuBar();
		// The builder is created here but its popup is built only when criarSubMenu is called on
		// it, not during criarMenu.
		menuEscrituracao.adicionarItemMenu("Dado Agregado", criarSubMenuDadoAgregado(editorDadoAgregado));
        
		// The situation action is keyed to VISUALIZAR_SITUACAO_ESCRITURACAO and is wrapped by
		// ControleCriarMenuConsultarSituacao rather than added directly.
		MenuAction actionConsultarSituacao = new ActionConsultarSituacaoDadoAgregado(EnumRelatorios.VISUALIZAR_SITUACAO_ESCRITURACAO, editorDadoAgregado);
		
        menuEscrituracao.adicionarItemMenu("Consultar Situação", new ControleCriarMenuConsultarSituacao(editorDadoAgregado, actionConsultarSituacao));
        this.editorDadoAgregado = editorDadoAgregado;
        
        return menuEscrituracao;
		
	}
	
    /**
     * The parameter is final so the anonymous class can capture it; being protected, a subclass
     * can replace the whole popup.
     */
    protected IControleCriarSubMenu criarSubMenuDadoAgregado(final PainelEditorDadoAgregado editorDadoAgregado) {

        return new IControleCriarSubMenu() {

            public MenuPopUp criarSubMenu() {

                // Fetched on every criarSubMenu call, so the enabled states below reflect the
                // database at the moment the popup is built.
                IControleGerarRelatorios controleGerarRelatorios = editorDadoAgregado.getControleGerarRelatorios();

                MenuPopUp submenu = new MenuPopUp();

                MenuAction actionAssinatura = new ActionExibirInformacaoComplementarDadoAgregado(EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO, editorDadoAgregado);
                // The item is enabled only when existeVisualizacaoNoBD returns true for this same
                // report constant.
                actionAssinatura.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO));
                submenu.criarItemMenu(actionAssinatura);
                
                MenuSubMenu menuItemVisualizacoes = submenu.criarSubMenu("Visualizações");

                // The three accounting statements sit under Visualizações > Demonstrações
                // Contábeis, while the two terms are added directly under Visualizações.
                MenuSubMenu menuItemDemonstracoesContabeis = menuItemVisualizacoes.criarSubMenu("Demonstrações Contábeis");
                
                // The fully qualified class comes from the editorescrituracao package, not the
                // same-named ActionExibirRelatorioV1 in this package.
                MenuAction actionBalancoPatrimonial = new br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1(EnumRelatorios.BALANCO_PATRIMONIAL_J100, editorDadoAgregado);
                actionBalancoPatrimonial.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.BALANCO_PATRIMONIAL_J100));
                menuItemDemonstracoesContabeis.criarItemMenu(actionBalancoPatrimonial);

                MenuAction actionDRE  = new br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1(EnumRelatorios.DRE_J150, editorDadoAgregado);
                actionDRE.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.DRE_J150));
                menuItemDemonstracoesContabeis.criarItemMenu(actionDRE);

                MenuAction actionOutrasInformacoes = new br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1(EnumRelatorios.OUTRAS_INFORMACOES, editorDadoAgregado);
                actionOutrasInformacoes.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.OUTRAS_INFORMACOES));
                menuItemDemonstracoesContabeis.criarItemMenu(actionOutrasInformacoes);

                MenuAction actionTermoAbertura = new br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1(EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO, editorDadoAgregado);
                actionTermoAbertura.setEnabled(controleGerarRelatorios.existeVisualizacaoNoBD(EnumRelatorios.TERMO_ABERTURA_ENCERRAMENTO));
                menuItemVisualizacoes.criarItemMenu(actionTermoAbertura);

                MenuAction actionTermoVerificacao = new br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ActionExibirRelatorioV1(EnumRelatorios.TERMO_VERIFICACAO, editorDadoAgregado);
                menuItemVisualizacoes.criarItemMenu(actionTermoVerificacao);

            // A new popup with newly built actions is returned on each call, so nothing is shared
            // between successive popups.
            return submenu;

            }

        };
    }	
	
	
}
