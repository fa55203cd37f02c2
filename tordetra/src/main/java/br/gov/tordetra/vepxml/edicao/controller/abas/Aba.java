/*
 * Holds one tab's displayed component, title and tooltip text, plus the change listeners
 * registered for it; the shown code only stores and returns these values.
 */
package br.gov.tordetra.vepxml.edicao.controller.abas;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

/** Uma aba do painel em modo abas: o painel exibido, o título, a dica e os ouvintes de troca de aba. */
public class Aba {

	private final Component painel;
	private final String titulo;
	private final String dica;
	/**
	 * Starts as an empty list, so the four-argument constructor can append to it and a tab built
	 * without listeners still has a list to return.
	 */
	private List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

	public Aba(Component painel, String titulo, String dica) {
		this.painel = painel;
		this.titulo = titulo;
		this.dica = dica;
	}

	public Aba(Component painel, String titulo, String dica, List<? extends ChangeListener> changeListeners) {
		this(painel, titulo, dica);
		if (changeListeners != null) {
			// A null listener list leaves the empty list in place; otherwise the entries are
			// copied into this tab's own list, so later changes to the caller's list do not reach
			// it.
			this.changeListeners.addAll(changeListeners);
		}
	}

	public Component getPainel() {
		return painel;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getDica() {
		return dica;
	}

	public List<ChangeListener> getChangeListeners() {
		// Returns the stored list itself, so callers that add to it change this tab's listeners.
		return changeListeners;
	}

	public void setChangeListeners(List<ChangeListener> changeListeners) {
		this.changeListeners = changeListeners;
	}
}
