/*
 * Lazily builds one shared java.util.logging logger. The first request creates the logs folder
 * under the user's home, loads the logging configuration from a classpath resource into the global
 * LogManager, and caches the named logger; later calls return the cached instance.
 */
package br.gov.tordetra.sped.contabilpva.infra.log;

import br.gov.tordetra.comum.infra.log.ILogger;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import java.io.File;
import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LoggerSistema implements ILogger {
	
	protected static Logger logger;
	
	public LoggerSistema () {		
	}
	
	public static Logger getLogger() {
		try {
			if (logger == null) {
				criarDiretorioLog();
				// The folder is created before the configuration is read, and readConfiguration
				// replaces the logging configuration for the whole JVM.
				LogManager.getLogManager().readConfiguration(LoggerSistema.class.getResourceAsStream("/logger/logging-sped-contabil-pva.properties"));
				logger = Logger.getLogger("sped-contabil-pva");
			}
			return logger;
		} catch (SecurityException | IOException e) {
			// On failure the logger field stays null, so the next call tries the whole setup
			// again.
			throw FabricaExcecao.getExcecaoConfiguracao(e);
		}
	}
	
	public static String criarDiretorioLog() {
		// For example, this gives the home folder, then .spedcontabil, then logs, ending with a
		// separator; the mkdirs result is not checked.
		String diretorioLog = criarDiretorioHomeSPEDFiscal() + "logs" + File.separator ; 
		new File(diretorioLog).mkdirs();
		return diretorioLog;
	}
	public static String criarDiretorioHomeSPEDFiscal() {
		String diretorioHome = System.getProperty("user.home") +  File.separator + ".spedcontabil" + File.separator;
		new File(diretorioHome).mkdirs();
		return diretorioHome;
	}	
	
	public Logger obterLogger() {
		return getLogger();
	}

}
