package br.gov.tordetra.comum.fronteira.comum.menu;

import javax.swing.JMenu;

/** Submenu de um menu suspenso, com as cores da barra. */
public class MenuSubMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	public MenuSubMenu(String texto) {
		super(texto);
		setForeground(MenuBar.COR_FONTE);
		setBackground(MenuPopUp.COR_FUNDO_ITEM);
		setOpaque(true);
	}

	public void criarItemMenu(MenuAction acao) {
		add(MenuPopUp.criarItem(acao));
	}
}
