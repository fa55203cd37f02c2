package br.gov.tordetra.vepxml.edicao.configuracao;

import org.swixml.SwingEngine;

/** Registra no SwiXml os componentes de edição do VEP e devolve a engine configurada. */
public class ConfiguradorVepEdicao {

	private ConfiguradorVepEdicao() {
	}

	public static SwingEngine configurarComponentesSwixml() {
		throw new UnsupportedOperationException("TODO");
	}
}
