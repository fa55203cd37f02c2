/*
 * Builds the reports popup menu of the escrituração editor for this service version, replacing the
 * version inherited from the V4 builder. Each entry is an ActionExibirRelatorioV5 bound to one
 * report and to the same editor. Entries are laid out as the validation and other-information
 * items, a separator, pastas e fichas, a separator, then balancete, contas referenciais and the
 * DRE, LALUR and LACS submenus. Whether an entry is enabled is decided once, while the menu is
 * being built, by the inherited habilitar checks on the editor.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v5;

import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuSubMenu;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v4.ControleCriarMenuEditorEscrituracaoV4;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

/**
 * The annotations register this class as version 5 of the menu-builder service, used by the
 * descriptor module in version 6 only, with singleton set to false.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 6, versaoFinal = 6)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 5)
public class ControleCriarMenuEditorEscrituracaoV5 extends ControleCriarMenuEditorEscrituracaoV4 {
	
	@Override
	protected IControleCriarSubMenu criarSubMenuRelatorio(final PainelEditorEscrituracao editorEscrituracao) {
		return new IControleCriarSubMenu() {
			@Override
			public MenuPopUp criarSubMenu() {
				// Built fresh on each call, so the enabled states below reflect the editor as it
				// is at that moment, not when a report is clicked.
				MenuPopUp submenu = new MenuPopUp();
				MenuAction actionRelValidacaoECDs = new ActionExibirRelatorioV5(EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD, editorEscrituracao);
				submenu.criarItemMenu(actionRelValidacaoECDs);
				MenuAction actionRelOutrasInformacoes = new ActionExibirRelatorioV5(EnumRelatorios.OUTRAS_INFORMACOES, editorEscrituracao);
				submenu.criarItemMenu(actionRelOutrasInformacoes);
				submenu.criarSeparador();
				// Clears the shared pastas e fichas parameters every time the submenu is built,
				// before the action that opens that report is created.
				ParametrosRelatorioPastasFichas.obterUnicaInstancia().limparParametros();
				MenuAction actionRelPastasEFichas = new ActionExibirRelatorioV5(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
				submenu.criarItemMenu(actionRelPastasEFichas);
				submenu.criarSeparador();
				MenuAction actionRelBalanceteContabil = new ActionExibirRelatorioV5(EnumRelatorios.BALANCETE_CONTABIL, editorEscrituracao);
				// Balancete, contas referenciais and both DRE entries are enabled by
				// habilitarFormaTribTipEscPre; they stay in the menu but are disabled when it
				// returns false.
				actionRelBalanceteContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelBalanceteContabil);
				MenuAction actionRelContasReferenciais = new ActionExibirRelatorioV5(EnumRelatorios.CONTAS_REFERENCIAIS, editorEscrituracao);
				actionRelContasReferenciais.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenu.criarItemMenu(actionRelContasReferenciais);
				// criarSubMenu on the popup returns a nested submenu labelled with the given text;
				// items added to it appear inside that submenu.
				MenuSubMenu submenuDRE = submenu.criarSubMenu("DRE");
				MenuAction actionRelDREContabil = new ActionExibirRelatorioV5(EnumRelatorios.DRE_CONTABIL, editorEscrituracao);
				actionRelDREContabil.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDREContabil);
				MenuAction actionRelDRERef = new ActionExibirRelatorioV5(EnumRelatorios.DRE_REFERENCIAL, editorEscrituracao);
				actionRelDRERef.setEnabled(habilitarFormaTribTipEscPre(editorEscrituracao));
				submenuDRE.criarItemMenu(actionRelDRERef);
				MenuSubMenu submenuLALUR = submenu.criarSubMenu("LALUR");
				MenuAction actionRelLalurParteA = new ActionExibirRelatorioV5(EnumRelatorios.LALUR_PARTE_A, editorEscrituracao);
				// LALUR and LACS entries are enabled by habilitarFormaTrib1234, a different check
				// from the accounting reports above.
				actionRelLalurParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteA);
				MenuAction actionRelLalurParteB = new ActionExibirRelatorioV5(EnumRelatorios.LALUR_PARTE_B, editorEscrituracao);
				actionRelLalurParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLALUR.criarItemMenu(actionRelLalurParteB);
				MenuSubMenu submenuLACS = submenu.criarSubMenu("LACS");
				MenuAction actionRelLacsParteA = new ActionExibirRelatorioV5(EnumRelatorios.LACS_PARTE_A, editorEscrituracao);
				actionRelLacsParteA.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteA);
				MenuAction actionRelLacsParteB = new ActionExibirRelatorioV5(EnumRelatorios.LACS_PARTE_B, editorEscrituracao);
				actionRelLacsParteB.setEnabled(habilitarFormaTrib1234(editorEscrituracao));
				submenuLACS.criarItemMenu(actionRelLacsParteB);
				// The two validation and other-information entries and pastas e fichas have no
				// habilitar check, so they are left in their default enabled state.
				return submenu;
			}
		};
	}
}
