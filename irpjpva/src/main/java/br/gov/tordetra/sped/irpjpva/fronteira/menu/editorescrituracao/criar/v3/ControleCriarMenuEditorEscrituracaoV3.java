/*
 * Supplies the version-3 menu builder for the escrituração editor by reusing the V2 builder and
 * replacing only how its reports submenu is made. The overridden method returns a submenu factory
 * tied to one editor. Each time that factory runs, it builds a fresh popup of
 * ActionExibirRelatorioV3 items grouped by separators and nested DRE, LALUR and LACS submenus. It
 * decides which items are enabled with inherited checks on the editor, at the moment the popup is
 * built.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v3;

import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuSubMenu;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v2.ControleCriarMenuEditorEscrituracaoV2;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

/**
 * Registers this class as version 3 of IControleCriarMenuEditorEscrituracao, with a new instance
 * per request, for module MODULO_DESCRITOR_ESCRITURACAO version 4 only, since the initial and
 * final versions are both 4.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 4, versaoFinal = 4)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 3)
public class ControleCriarMenuEditorEscrituracaoV3 extends ControleCriarMenuEditorEscrituracaoV2 {

    /**
     * The editor parameter is final because the anonymous factory captures it and uses it later,
     * when the submenu is actually built.
     */
    @Override
    protected IControleCriarSubMenu criarSubMenuRelatorio(final PainelEditorEscrituracao editorEscrituracao) {
        return new IControleCriarSubMenu() {

            // Every call builds a new popup and new actions, so item order and enabled state come
            // from the editor as it is at that moment.
            public MenuPopUp criarSubMenu() {
                MenuPopUp submenu = new MenuPopUp();

                MenuAction actionRelValidacaoECDs = new ActionExibirRelatorioV3(EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD, editorEscrituracao);
                submenu.criarItemMenu(actionRelValidacaoECDs);

                MenuAction actionRelOutrasInformacoes = new ActionExibirRelatorioV3(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
                submenu.criarItemMenu(actionRelOutrasInformacoes);
				submenu.criarSeparador();
                // The shared singleton of pastas e fichas parameters is cleared on each rebuild,
                // before its menu item is created, so parameters from an earlier use do not carry
                // over to the next panel.
                ParametrosRelatorioPastasFichas.obterUnicaInstancia().limparParametros();
                MenuAction actionRelPastasEFichas = new ActionExibirRelatorioV3(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
                submenu.criarItemMenu(actionRelPastasEFichas);
                submenu.criarSeparador();

				MenuAction actionRelBalanceteContabil = new ActionExibirRelatorioV3(EnumRelatorios.BALANCETE_CONTABIL, editorEscrituracao);
				// Balancete, contas referenciais and both DRE items share the inherited
				// habilitarFormaTribTipEscPre check. The first three items are left at
				// MenuAction's default state.
				actionRelBalanceteContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelBalanceteContabil);

				MenuAction actionRelContasReferenciais = new ActionExibirRelatorioV3(EnumRelatorios.CONTAS_REFERENCIAIS, editorEscrituracao);
				actionRelContasReferenciais.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelContasReferenciais);

				// Named submenus nest under the popup; the DRE pair goes here, followed by the
				// LALUR and LACS pairs.
				MenuSubMenu submenuDRE = submenu.criarSubMenu("DRE");
				MenuAction actionRelDREContabil = new ActionExibirRelatorioV3(EnumRelatorios.DRE_CONTABIL, editorEscrituracao);
				actionRelDREContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDREContabil);
				MenuAction actionRelDRERef = new ActionExibirRelatorioV3(EnumRelatorios.DRE_REFERENCIAL, editorEscrituracao);
				actionRelDRERef.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDRERef);

				MenuSubMenu submenuLALUR = submenu.criarSubMenu("LALUR");
                MenuAction actionRelLalurParteA = new ActionExibirRelatorioV3(EnumRelatorios.LALUR_PARTE_A, editorEscrituracao);
                // All four LALUR and LACS items depend on the inherited habilitarFormaTrib1234
                // check, evaluated once per item while the popup is built.
                actionRelLalurParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteA);
				MenuAction actionRelLalurParteB = new ActionExibirRelatorioV3(EnumRelatorios.LALUR_PARTE_B, editorEscrituracao);
                actionRelLalurParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteB);

                MenuSubMenu submenuLACS = submenu.criarSubMenu("LACS");
                MenuAction actionRelLacsParteA = new ActionExibirRelatorioV3(EnumRelatorios.LACS_PARTE_A, editorEscrituracao);
                actionRelLacsParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteA);
				MenuAction actionRelLacsParteB = new ActionExibirRelatorioV3(EnumRelatorios.LACS_PARTE_B, editorEscrituracao);
                actionRelLacsParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
                submenuLACS.criarItemMenu(actionRelLacsParteB);

                // The popup is returned without being shown; displaying it is left to the caller.
                return submenu;
            }
        };
    }

}
