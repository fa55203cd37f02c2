package br.gov.tordetra.sped.piscofinspva.relatorios.comum;

import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;

import java.util.logging.Logger;

/** Loggers dos relatórios: filhos do logger do sistema, para irem aos mesmos arquivos. */
public final class RelatorioLogger {

	private RelatorioLogger() {
	}

	public static Logger getLogger(String nome) {
		Logger logger = Logger.getLogger(nome);
		// Logger.getLogger returns the same instance for the same name, so the parent is set again
		// on each call. Records then reach the system logger's handlers.
		logger.setParent(LoggerSistema.getLogger());
		return logger;
	}
}
