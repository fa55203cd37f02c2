/*
 * Cascading menu entry styled like MenuItem; it can hold plain items and further nested submenus
 * built with the same colors.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum;

import java.awt.Color;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;

import javax.swing.JMenu;

public class MenuSubMenu extends JMenu {
	
	private static final Color COR_FUNDO = MenuItem.COR_FUNDO;
	private static final Color COR_FONTE = MenuBar.COR_FONTE;
	

	public MenuSubMenu(MenuAction action) {
		super();
		
		addActionListener(action);
		setText(action.getTitulo());
		setForeground(COR_FONTE);
		setBackground(COR_FUNDO);
	}
	
	public MenuSubMenu(String titulo) {
		super();
		setText(titulo);
		setForeground(COR_FONTE);
		setBackground(COR_FUNDO);
	}
	
	/**
	 * Unlike MenuPopUp.criarItemMenu, this does not copy the action's enabled state, so the new
	 * item keeps the default enabled state.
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
