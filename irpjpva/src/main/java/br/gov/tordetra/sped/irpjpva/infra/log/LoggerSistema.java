/*
 * Lazily builds one shared java.util.logging Logger. The first call creates the user's
 * .spedecf/logs directory, loads a logging properties resource from the classpath, and caches the
 * named logger in a static field. Later calls return that cached logger.
 */
package br.gov.tordetra.sped.irpjpva.infra.log;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.log.ILogger;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;

import java.io.File;
import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * LoggerSistema.
 *
 */
public class LoggerSistema implements ILogger {

    private static final String PROPRIEDADES_LOG = "/logger/spedecf.logging.properties";
    private static final String PROPRIEDADES_LOG_AMBIENTE_TESTES = "/logger/spedecf.logging.testes.properties";

    /**
     * Stays null until the first successful getLogger call, which is also the only time the
     * configuration is loaded.
     */
    protected static Logger logger;

    /**
     * Configura o sistema de log.
     * @return Um logger configurado.
     */
    public static Logger getLogger() {
        try {
            if (logger == null) {
                criarDiretorioLog();

                // In development mode the test properties file is loaded, and otherwise the
                // production one.
                if (VariaveisAmbiente.isDesenvolvimento()) {
                    // readConfiguration resets the global LogManager, so this affects every logger
                    // in the JVM.
                    LogManager.getLogManager().readConfiguration(LoggerSistema.class.getResourceAsStream(PROPRIEDADES_LOG_AMBIENTE_TESTES));
                } else {
                    LogManager.getLogManager().readConfiguration(LoggerSistema.class.getResourceAsStream(PROPRIEDADES_LOG));
                }

                logger = Logger.getLogger("br.gov.tordetra.sped.irpjpva.infra.versao");
            }

            return logger;
        } catch (SecurityException | IOException e) {
            // An IOException while reading the properties, or a SecurityException, is rethrown
            // unchecked as a configuration exception.
            throw FabricaExcecao.getExcecaoConfiguracao(e);
        }

    }

    /**
     * Cria o diretório de log.
     */
    public static String criarDiretorioLog() {
        // For example, user.home "/home/u" gives "/home/u/.spedecf/logs/".
        String diretorioLog = criarDiretorioHomeSped() + "logs" + File.separator;
        (new File(diretorioLog)).mkdirs();
        return diretorioLog;
    }

    /**
     * Cria o diretório home do SPED.
     */
    public static String criarDiretorioHomeSped() {
        String diretorioHome = System.getProperty("user.home") + File.separator + ".spedecf" + File.separator;
        (new File(diretorioHome)).mkdirs();
        return diretorioHome;
    }

    /**
     * Satisfies ILogger by delegating to the static, lazily configured logger.
     */
    public Logger obterLogger() {
        return getLogger();
    }
}
