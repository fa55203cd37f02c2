package br.gov.tordetra.sped.piscofinspva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;

/** Combo de código e descrição com as medidas da janela de opções dadas por um configurador. */
public class JEditColecaoTabularSwixml2 extends JEditColecaoTabularSwixml {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the configurator is not serialized with the component. A deserialized instance
	 * has it null until it is set again.
	 */
	private transient ConfiguradorJEditColecaoTabularSwixml2 configurador;

	public JEditColecaoTabularSwixml2() {
	}

	public ConfiguradorJEditColecaoTabularSwixml2 getConfigurador() {
		return configurador;
	}

	public void setConfigurador(ConfiguradorJEditColecaoTabularSwixml2 configurador) {
		this.configurador = configurador;
	}
}
