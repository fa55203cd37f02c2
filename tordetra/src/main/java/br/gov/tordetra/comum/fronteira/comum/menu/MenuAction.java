package br.gov.tordetra.comum.fronteira.comum.menu;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** Ação de um item de menu; o título é o texto do item (Action.NAME). */
public abstract class MenuAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public MenuAction() {
		super();
	}

	public void setTitulo(String titulo) {
		putValue(Action.NAME, titulo);
	}

	public String getTitulo() {
		// Null until setTitulo or putValue sets NAME; a non-String NAME throws ClassCastException.
		return (String) getValue(Action.NAME);
	}
}
