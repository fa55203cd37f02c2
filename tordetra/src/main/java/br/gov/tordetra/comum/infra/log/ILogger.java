package br.gov.tordetra.comum.infra.log;

import java.util.logging.Logger;

/** Fornece o logger configurado da aplicação. */
public interface ILogger {

	/**
	 * Implementations hand out the java.util.logging Logger used for the application's log.
	 */
	Logger obterLogger();
}
