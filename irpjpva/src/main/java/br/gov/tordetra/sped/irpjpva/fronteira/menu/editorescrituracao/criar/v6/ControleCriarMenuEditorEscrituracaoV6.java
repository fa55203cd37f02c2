/*
 * Menu-building control, registered through its annotations as the non-singleton version 6 of
 * IControleCriarMenuEditorEscrituracao for module versions 7 to 9. It extends the V5 control and
 * replaces only the report submenu. The replacement is an anonymous builder that, on each call,
 * assembles a new popup of ActionVisualizarPendencias and ActionExibirRelatorioV6 items bound to
 * one editor. Whether the report items are enabled is decided by inherited checks when the popup
 * is built, not when an item is clicked.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v6;

import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuSubMenu;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v5.ControleCriarMenuEditorEscrituracaoV5;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

/**
 * Controle de Criação de Menu para o Editor de Escrituração
 */
@VersaoModuloQueUtilizaServico(idModulo="MODULO_DESCRITOR_ESCRITURACAO", versaoInicial=7, versaoFinal = 9)
@VersaoServico(singleton=false,interfaceServico=IControleCriarMenuEditorEscrituracao.class,versao=6)
public class ControleCriarMenuEditorEscrituracaoV6 extends ControleCriarMenuEditorEscrituracaoV5{

	/**
	 * The editor parameter is final because the anonymous builder captures it. Building waits
	 * until criarSubMenu is called, and each call yields a new popup with new action objects.
	 */
	@Override
	protected IControleCriarSubMenu criarSubMenuRelatorio(final PainelEditorEscrituracao editorEscrituracao) {
		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {
				MenuPopUp submenu = new MenuPopUp();

				MenuAction actionVisualizarPendencias = new ActionVisualizarPendencias(editorEscrituracao);
				submenu.criarItemMenu(actionVisualizarPendencias);

				MenuAction actionRelValidacaoECDs = new ActionExibirRelatorioV6(EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD, editorEscrituracao);
				submenu.criarItemMenu(actionRelValidacaoECDs);

				MenuAction actionRelOutrasInformacoes = new ActionExibirRelatorioV6(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
				submenu.criarItemMenu(actionRelOutrasInformacoes);

				// Separators split the items into three groups: the pendencias item with the two
				// general reports, the pastas e fichas item alone, and then the remaining reports
				// with the DRE, LALUR and LACS submenus.
				submenu.criarSeparador();

				// Limpar parâmetros do relatorio pastas e fichas antes de
				// criar a MenuAction
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().limparParametros();
				// The clearing above acts on one shared instance, so each rebuild of this popup
				// discards parameters left by any earlier use. The action comes from the
				// overridable getMenuActionPastasFichas, so a subclass can change this item
				// without rewriting the whole submenu.
				MenuAction actionRelPastasEFichas = getMenuActionPastasFichas(editorEscrituracao);
				submenu.criarItemMenu(actionRelPastasEFichas);
				submenu.criarSeparador();

				MenuAction actionRelBalanceteContabil = new ActionExibirRelatorioV6(EnumRelatorios.BALANCETE_CONTABIL, editorEscrituracao);
				// The inherited habilitarFormaTribTipEscPre is called separately for each of the
				// four items that use it. The enabled state is set once when the popup is built,
				// and nothing here updates it later.
				actionRelBalanceteContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelBalanceteContabil);

				MenuAction actionRelContasReferenciais = new ActionExibirRelatorioV6(EnumRelatorios.CONTAS_REFERENCIAIS, editorEscrituracao);
				actionRelContasReferenciais.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelContasReferenciais);

				// criarSubMenu nests a named submenu, and the following items are added to it
				// rather than to the top popup.
				MenuSubMenu submenuDRE = submenu.criarSubMenu("DRE");

				MenuAction actionRelDREContabil = new ActionExibirRelatorioV6(EnumRelatorios.DRE_CONTABIL, editorEscrituracao);
				actionRelDREContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDREContabil);

				MenuAction actionRelDRERef = new ActionExibirRelatorioV6(EnumRelatorios.DRE_REFERENCIAL, editorEscrituracao);
				actionRelDRERef.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDRERef);

				MenuSubMenu submenuLALUR = submenu.criarSubMenu("LALUR");

				MenuAction actionRelLalurParteA = new ActionExibirRelatorioV6(EnumRelatorios.LALUR_PARTE_A, editorEscrituracao);
				// All four LALUR and LACS items are gated by the other inherited check,
				// habilitarFormaTrib1234, instead of the one used for the balancete, contas
				// referenciais and DRE items.
				actionRelLalurParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteA);

				MenuAction actionRelLalurParteB = new ActionExibirRelatorioV6(EnumRelatorios.LALUR_PARTE_B, editorEscrituracao);
				actionRelLalurParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteB);

				MenuSubMenu submenuLACS = submenu.criarSubMenu("LACS");

				MenuAction actionRelLacsParteA = new ActionExibirRelatorioV6(EnumRelatorios.LACS_PARTE_A, editorEscrituracao);
				actionRelLacsParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteA);

				MenuAction actionRelLacsParteB = new ActionExibirRelatorioV6(EnumRelatorios.LACS_PARTE_B, editorEscrituracao);
				actionRelLacsParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteB);

				return submenu;
			}
		};
	}

	/**
	 * Hook that returns the default ActionExibirRelatorioV6 for PASTAS_E_FICHAS. Overriding it
	 * changes only that menu entry.
	 */
	protected MenuAction getMenuActionPastasFichas(final PainelEditorEscrituracao editorEscrituracao) {
		return new ActionExibirRelatorioV6(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
	}

}
