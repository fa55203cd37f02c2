package br.gov.tordetra.comum.fronteira.comum.menu;

/** Cria, a cada clique num botão da barra de menu, o menu suspenso que ele mostra. */
public interface IControleCriarSubMenu {

	/**
	 * Called on every click; returning null shows no menu.
	 */
	MenuPopUp criarSubMenu();
}
