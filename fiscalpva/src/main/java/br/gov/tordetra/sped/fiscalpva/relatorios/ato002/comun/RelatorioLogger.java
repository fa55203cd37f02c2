package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun;

import br.gov.tordetra.sped.fiscalpva.nucleo.util.log.PVALogger;

import java.util.logging.Logger;

/** Loggers dos relatórios e das telas: os mesmos do PVA, pelo nome. */
public final class RelatorioLogger {

	private RelatorioLogger() {
	}

	/**
	 * Delegates to PVALogger, so a report or screen asking for a name gets the same logger the PVA
	 * uses for that name.
	 */
	public static Logger getLogger(String nome) {
		return PVALogger.getLogger(nome);
	}
}
