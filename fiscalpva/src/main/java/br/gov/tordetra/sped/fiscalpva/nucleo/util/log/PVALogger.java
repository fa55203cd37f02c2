package br.gov.tordetra.sped.fiscalpva.nucleo.util.log;

import java.util.logging.Logger;

/** Loggers do PVA: os do java.util.logging, pelo nome (o nome vazio dá o logger raiz). */
public final class PVALogger {

	private PVALogger() {
	}

	public static Logger getLogger(String nome) {
		// Logger.getLogger rejects null, so a null name is mapped to "", which gives the root
		// logger.
		return Logger.getLogger(nome == null ? "" : nome);
	}
}
