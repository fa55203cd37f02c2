package br.gov.tordetra.sped.piscofinspva.infra.log;

import br.gov.tordetra.comum.infra.log.ILogger;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.io.IOException;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * <p>
 * Logger. <br />
 * <br />
 * Classe que gerencia o logger da aplicação. Simplifica o acesso e a configuração do logger em vários módulos do PVA
 * </p>
 */
public class LoggerSistema implements ILogger
{
	protected static Logger logger;

	/**
	 * Creates the logger lazily. The check is not synchronized, so concurrent first calls may each
	 * read the configuration.
	 */
	public static Logger getLogger()
	{
		try
		{
			if( logger == null )
			{

				// Called so that the logs directory exists before logging.properties configures
				// handlers that write into it.
				UtilitarioLog.getDiretorioLog();
				
				// readConfiguration replaces the configuration of the whole LogManager.
				LogManager.getLogManager().readConfiguration( LoggerSistema.class.getResourceAsStream( "/logger/logging.properties" ) );

				logger = Logger.getLogger( VersaoAplicativo.IDENTIFICADOR_APLICACAO_MANIFEST );
			}
			
			return logger;
		}
		catch( SecurityException | IOException e )
		{
			// Configuration failures are rethrown as the exception produced by FabricaExcecao.
			throw FabricaExcecao.getExcecaoConfiguracao( e );
		}
	}
	
	public Logger obterLogger()
	{
		return LoggerSistema.getLogger();
	}
}
