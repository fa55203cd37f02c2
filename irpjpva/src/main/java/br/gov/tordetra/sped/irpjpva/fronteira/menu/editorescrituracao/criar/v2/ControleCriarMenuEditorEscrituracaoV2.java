/*
 * Builds the report submenu of the escrituração editor and reuses the rest of the V1 menu builder
 * through inheritance. The overridden factory returns a submenu creator that assembles a new popup
 * on each call, with one ActionExibirRelatorioV2 per report. DRE, LALUR and LACS are grouped into
 * nested submenus, and the accounting and tax items are enabled through two inherited checks on
 * the editor. Each build also clears the shared pastas-e-fichas parameters.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v2;

import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuSubMenu;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v1.ControleCriarMenuEditorEscrituracaoV1;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

/**
 * Registered as version 2 of IControleCriarMenuEditorEscrituracao, used only with version 3 of the
 * escrituração descriptor module, and declared with singleton = false.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 3, versaoFinal = 3)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 2)
public class ControleCriarMenuEditorEscrituracaoV2 extends ControleCriarMenuEditorEscrituracaoV1 {

    /**
     * editorEscrituracao is final so the anonymous creator can capture it. Every action built
     * later shares this one editor and receives the report controller the editor returns at that
     * moment.
     */
    @Override
    protected IControleCriarSubMenu criarSubMenuRelatorio(final PainelEditorEscrituracao editorEscrituracao) {
        return new IControleCriarSubMenu() {
            public MenuPopUp criarSubMenu() {
                // A new popup and new actions are created on every criarSubMenu call, so enabled
                // states are computed when the popup is built, not when this override runs.
                MenuPopUp submenu = new MenuPopUp();

                MenuAction actionRelValidacaoECDs = new ActionExibirRelatorioV2(EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD, editorEscrituracao);
                submenu.criarItemMenu(actionRelValidacaoECDs);

                MenuAction actionRelOutrasInformacoes = new ActionExibirRelatorioV2(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
                submenu.criarItemMenu(actionRelOutrasInformacoes);

                submenu.criarSeparador();

                // Resets the pastas-e-fichas parameter singleton just before that item is added,
                // so each rebuild of the submenu discards parameters kept from an earlier use of
                // that report.
                ParametrosRelatorioPastasFichas.obterUnicaInstancia().limparParametros();
                MenuAction actionRelPastasEFichas = new ActionExibirRelatorioV2(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
                submenu.criarItemMenu(actionRelPastasEFichas);

                submenu.criarSeparador();

                MenuAction actionRelBalanceteContabil = new ActionExibirRelatorioV2(EnumRelatorios.BALANCETE_CONTABIL, editorEscrituracao);
                // Balancete, contas referenciais and both DRE items are gated by the inherited
                // habilitarFormaTribTipEscPre, which is called once per item rather than cached.
                actionRelBalanceteContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
                submenu.criarItemMenu(actionRelBalanceteContabil);

                MenuAction actionRelContasReferenciais = new ActionExibirRelatorioV2(EnumRelatorios.CONTAS_REFERENCIAIS, editorEscrituracao);
                actionRelContasReferenciais.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
                submenu.criarItemMenu(actionRelContasReferenciais);

                // DRE
                MenuSubMenu submenuDRE = submenu.criarSubMenu("DRE");

                MenuAction actionRelDREContabil = new ActionExibirRelatorioV2(EnumRelatorios.DRE_CONTABIL, editorEscrituracao);
                actionRelDREContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
                submenuDRE.criarItemMenu(actionRelDREContabil);

                MenuAction actionRelDRERef = new ActionExibirRelatorioV2(EnumRelatorios.DRE_REFERENCIAL, editorEscrituracao);
                actionRelDRERef.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
                submenuDRE.criarItemMenu(actionRelDRERef);


                // LALUR
                MenuSubMenu submenuLALUR = submenu.criarSubMenu("LALUR");

                MenuAction actionRelLalurParteA = new ActionExibirRelatorioV2(EnumRelatorios.LALUR_PARTE_A, editorEscrituracao);
                // LALUR and LACS, parts A and B, are gated by the inherited habilitarFormaTrib1234
                // instead. The validation, outras informações and pastas-e-fichas items get no
                // setEnabled call here.
                actionRelLalurParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
                submenuLALUR.criarItemMenu(actionRelLalurParteA);

                MenuAction actionRelLalurParteB = new ActionExibirRelatorioV2(EnumRelatorios.LALUR_PARTE_B, editorEscrituracao);
                actionRelLalurParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
                submenuLALUR.criarItemMenu(actionRelLalurParteB);

                // LACS
                MenuSubMenu submenuLACS = submenu.criarSubMenu("LACS");

                MenuAction actionRelLacsParteA = new ActionExibirRelatorioV2(EnumRelatorios.LACS_PARTE_A, editorEscrituracao);
                actionRelLacsParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
                submenuLACS.criarItemMenu(actionRelLacsParteA);

                MenuAction actionRelLacsParteB = new ActionExibirRelatorioV2(EnumRelatorios.LACS_PARTE_B, editorEscrituracao);
                actionRelLacsParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
                submenuLACS.criarItemMenu(actionRelLacsParteB);

                // The caller receives the fully populated popup; nothing in this builder keeps a
                // reference to it.
                return submenu;
            }
        };
    }
}
