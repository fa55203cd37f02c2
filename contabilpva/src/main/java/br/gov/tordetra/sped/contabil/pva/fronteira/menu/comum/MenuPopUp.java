/*
 * Popup returned by IControleCriarSubMenu and shown under a MenuBar button; its helpers add items
 * and submenus styled with the shared bar colors.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum;

import java.awt.Color;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;

import javax.swing.JPopupMenu;

public class MenuPopUp extends JPopupMenu {
	private static final Color COR_FUNDO = MenuItem.COR_FUNDO;
	private static final Color COR_FONTE = MenuBar.COR_FONTE;
	
	public MenuPopUp(){
		super();
	}
	
	public void criarItemMenu( MenuAction menuAction ){
		MenuItem item = new MenuItem(menuAction);
		item.setForeground(COR_FONTE);
		item.setBackground(COR_FUNDO);
		// The enabled state is read from the action once, when the item is built; this works
		// because MenuBar rebuilds the popup on each click.
		item.setEnabled(menuAction.isEnabled());

		add(item);		
	}
	
	public MenuSubMenu criarSubMenu(String texto){
		MenuSubMenu item = new MenuSubMenu(texto);
		item.setForeground(COR_FONTE);
		item.setBackground(COR_FUNDO);
		add(item);
		
		return item;
	}
}
