/*
 * Menu entry in the bar's color scheme; its public COR_FUNDO is the background that MenuPopUp and
 * MenuSubMenu also use.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum;

import java.awt.Color;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;

import javax.swing.JMenuItem;

public class MenuItem extends JMenuItem {
	public static final Color COR_FUNDO      = new Color(178, 114, 53);
	private static final Color COR_FONTE      = MenuBar.COR_FONTE;
	
	

	public MenuItem(MenuAction action) {
		super();
		
		// The action is added as a listener rather than installed with setAction, so its title is
		// copied once and its enabled state is not tracked here.
		addActionListener(action);
		setText(action.getTitulo());
		setForeground(COR_FONTE);
		setBackground(COR_FUNDO);
	}
	
	public MenuItem(String titulo) {
		super();
		setText(titulo);
		setForeground(COR_FONTE);
		setBackground(COR_FUNDO);
	}
	
	/**
	 * Children are added straight into this item as components, each built from a MenuAction or a
	 * title.
	 */
	public void criarItemMenu( MenuAction menuAction ){
		MenuItem item = new MenuItem(menuAction);
		add(item);
	}
	
	public MenuSubMenu criarSubMenu(String texto){
		MenuSubMenu item = new MenuSubMenu(texto);
		add(item);
		
		return item;
	}
}
