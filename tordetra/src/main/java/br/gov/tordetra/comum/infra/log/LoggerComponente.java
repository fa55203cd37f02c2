/*
 * Holds one shared java.util.logging logger for the common framework package, reached only through
 * its static getter.
 */
package br.gov.tordetra.comum.infra.log;

import java.util.logging.Logger;

/** Logger dos componentes comuns do framework. */
public final class LoggerComponente {

	private static final Logger LOGGER = Logger.getLogger("br.gov.tordetra.comum");

	private LoggerComponente() {
	}

	public static Logger getLogger() {
		return LOGGER;
	}
}
