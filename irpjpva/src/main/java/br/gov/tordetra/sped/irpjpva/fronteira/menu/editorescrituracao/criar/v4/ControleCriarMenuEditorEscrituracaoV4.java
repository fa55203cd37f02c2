/*
 * Supplies the version 4 builder of the escrituração editor menu, reusing everything from the V3
 * builder except the report submenu. The override returns a small factory whose criarSubMenu
 * assembles a popup of ActionExibirRelatorioV4 items, all bound to the same editor. Each call
 * first resets the shared pastas-e-fichas parameters. It then decides each item's enabled state
 * from two inherited checks on the editor, evaluated at build time.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v4;

import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuSubMenu;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v3.ControleCriarMenuEditorEscrituracaoV3;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

/**
 * The annotations register this class as version 4 of the IControleCriarMenuEditorEscrituracao
 * service, not as a singleton, for module versions 5 through 5 of the descriptor module.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 5, versaoFinal = 5)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 4)
public class ControleCriarMenuEditorEscrituracaoV4 extends ControleCriarMenuEditorEscrituracaoV3{
	
	/**
	 * Replaces the V3 report submenu; the other menus come unchanged from the superclass.
	 */
	@Override
	protected IControleCriarSubMenu criarSubMenuRelatorio(final PainelEditorEscrituracao editorEscrituracao) {
		// The anonymous factory captures editorEscrituracao, which the final parameter allows, so
		// every action it creates targets that one editor.
		return new IControleCriarSubMenu() {
			
			// Every call builds a fresh popup and fresh action objects. Item order is: validation,
			// other information, separator, pastas e fichas, separator, balancete, contas
			// referenciais, then the DRE, LALUR and LACS submenus.
			public MenuPopUp criarSubMenu() {
				MenuPopUp submenu = new MenuPopUp();
				MenuAction actionRelValidacaoECDs = new ActionExibirRelatorioV4(EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD, editorEscrituracao);
				submenu.criarItemMenu(actionRelValidacaoECDs);
				
				MenuAction actionRelOutrasInformacoes = new ActionExibirRelatorioV4(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
				submenu.criarItemMenu(actionRelOutrasInformacoes);
				
				submenu.criarSeparador();
				// The singleton's parameters are cleared every time the submenu is built, so
				// values left from an earlier pastas-e-fichas run do not carry over into a new
				// menu.
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().limparParametros();
				MenuAction actionRelPastasEFichas = new ActionExibirRelatorioV4(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
				submenu.criarItemMenu(actionRelPastasEFichas);
				
				submenu.criarSeparador();
				
				MenuAction actionRelBalanceteContabil = new ActionExibirRelatorioV4(EnumRelatorios.BALANCETE_CONTABIL, editorEscrituracao);
				// Enabled state is computed once here from the editor as it is now. A later change
				// in the editor does not update this item until the submenu is built again. The
				// first three items get no setEnabled call, so they keep MenuAction's initial
				// state.
				actionRelBalanceteContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelBalanceteContabil);
				
				MenuAction actionRelContasReferenciais = new ActionExibirRelatorioV4(EnumRelatorios.CONTAS_REFERENCIAIS, editorEscrituracao);
				actionRelContasReferenciais.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelContasReferenciais);
				
				// DRE contábil and DRE referencial share the same check as balancete and contas
				// referenciais, but are grouped under their own nested submenu.
				MenuSubMenu submenuDRE = submenu.criarSubMenu("DRE");
				
				MenuAction actionRelDREContabil = new ActionExibirRelatorioV4(EnumRelatorios.DRE_CONTABIL, editorEscrituracao);
				actionRelDREContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDREContabil);
				
				MenuAction actionRelDRERef = new ActionExibirRelatorioV4(EnumRelatorios.DRE_REFERENCIAL, editorEscrituracao);
				actionRelDRERef.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDRERef);
				
				MenuSubMenu submenuLALUR = submenu.criarSubMenu("LALUR");
				
				MenuAction actionRelLalurParteA = new ActionExibirRelatorioV4(EnumRelatorios.LALUR_PARTE_A, editorEscrituracao);
				// LALUR and LACS items, both parts of each, use the other inherited check,
				// habilitarFormaTrib1234, instead of habilitarFormaTribTipEscPre.
				actionRelLalurParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteA);
				
				MenuAction actionRelLalurParteB = new ActionExibirRelatorioV4(EnumRelatorios.LALUR_PARTE_B, editorEscrituracao);
				actionRelLalurParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteB);
				
				MenuSubMenu submenuLACS = submenu.criarSubMenu("LACS");
			
				MenuAction actionRelLacsParteA = new ActionExibirRelatorioV4(EnumRelatorios.LACS_PARTE_A, editorEscrituracao);
				actionRelLacsParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteA);
				
				MenuAction actionRelLacsParteB = new ActionExibirRelatorioV4(EnumRelatorios.LACS_PARTE_B, editorEscrituracao);
				actionRelLacsParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteB);
				return submenu;
			}
		};
	}	
}
