/*
 * A plain button whose exibir always returns true; its constructors pass text and icon to the base
 * class.
 */
package br.gov.tordetra.vepxml.edicao.view.botao;

import javax.swing.Icon;

/** Botão simples, sempre exibido. */
public class JButtonVep extends JButtonVepAbstrato {

	private static final long serialVersionUID = 1L;

	public JButtonVep() {
	}

	public JButtonVep(String texto, Icon icone) {
		super(texto, icone);
	}

	@Override
	public boolean exibir() {
		return true;
	}
}
