/*
 * Builds the management module's menu bar with a single "Cadastros" entry. The entry's popup comes
 * from a factory object returned by criarSubMenuEscrituracao. Each time that factory's
 * criarSubMenu is called, it builds a new popup holding one ActionExibirArvoreTabelasDinamicas
 * bound to the editor panel passed to criarMenu.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.gerencial.controle;

import br.gov.tordetra.comum.fronteira.comum.menu.IControleCriarSubMenu;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuPopUp;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.gerencial.acoes.ActionExibirArvoreTabelasDinamicas;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelEditorGerencial;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(
    interfaceServico = IControleCriarMenuGerencial.class,
    versao = 1,
    singleton = true)
public class ControleCriarMenuGerencial implements IControleCriarMenuGerencial {

	public MenuBar criarMenu(PainelEditorGerencial editor) {
		MenuBar menu = new MenuBar();
		menu.adicionarItemMenu("Cadastros", criarSubMenuEscrituracao(editor));
		return menu;
	}
	
	/**
	 * The panel is declared final so the anonymous class can capture it; every popup it builds
	 * gets a new action that shares this same panel.
	 */
	protected IControleCriarSubMenu criarSubMenuEscrituracao(final PainelEditorGerencial painelEditorGerencial) {
		return new IControleCriarSubMenu() {
			public MenuPopUp criarSubMenu() {
				MenuPopUp submenu = new MenuPopUp();
				MenuAction actionDadosEscrituracao=new ActionExibirArvoreTabelasDinamicas(painelEditorGerencial);
				submenu.criarItemMenu(actionDadosEscrituracao);
				return submenu;
			}
		};
	}
}
