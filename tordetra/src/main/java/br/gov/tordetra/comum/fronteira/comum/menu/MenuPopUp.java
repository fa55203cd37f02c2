package br.gov.tordetra.comum.fronteira.comum.menu;

import java.awt.Color;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Menu suspenso de um botão da barra: itens de MenuAction, separadores e submenus. */
public class MenuPopUp extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	static final Color COR_FUNDO_ITEM = new Color(178, 114, 53);

	public MenuPopUp() {
		super();
	}

	public void criarItemMenu(MenuAction acao) {
		add(criarItem(acao));
	}

	public void criarSeparador() {
		addSeparator();
	}

	public MenuSubMenu criarSubMenu(String texto) {
		MenuSubMenu submenu = new MenuSubMenu(texto);
		add(submenu);
		return submenu;
	}

	/** Item com as cores da barra, ligado à ação (texto e habilitação acompanham a ação). */
	static JMenuItem criarItem(MenuAction acao) {
		JMenuItem item = new JMenuItem(acao);
		item.setForeground(MenuBar.COR_FONTE);
		item.setBackground(COR_FUNDO_ITEM);
		return item;
	}
}
