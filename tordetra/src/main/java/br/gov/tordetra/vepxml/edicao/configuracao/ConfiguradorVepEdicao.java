package br.gov.tordetra.vepxml.edicao.configuracao;

import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import org.swixml.SwingEngine;

/** Registra no SwiXml os componentes de edição do VEP e devolve a engine configurada. */
public class ConfiguradorVepEdicao {

	private ConfiguradorVepEdicao() {
	}

	public static SwingEngine configurarComponentesSwixml() {
		// Os tipos padrão registram suas tags ao carregar a enum.
		EnumComponentesSwixml.values();
		SwingEngine engine = new SwingEngine();
		// Each call returns a new engine, and this tag is registered only on it. Layouts using the
		// tag must be built with this engine.
		engine.getTaglib().registerTag("jEditColecaoTabularComBotaoPesquisar", JEditColecaoTabularComBotaoPesquisar.class);
		return engine;
	}
}
