package br.gov.tordetra.comum.receitanet;

import java.util.logging.Level;

import br.gov.tordetra.comum.infra.log.ILogger;
import serpro.receitanet.ReceitanetEmbutido;

/** Ajustes do cliente ReceitaNet para os ambientes de teste. */
public final class RecnetUtil {

	/**
	 * Propriedade de sistema com o endereço do servidor de recepção (p.ex. o substituto local); o
	 * cliente já a lê ao ser criado, e esta classe a reaplica e registra no log do programa.
	 */
	public static final String PROPRIEDADE_SERVIDOR = ReceitanetEmbutido.PROPRIEDADE_SERVIDOR;

	private RecnetUtil() {
	}

	/**
	 * Quando a propriedade sped.receitanet.servidor (ou a variável SPED_RECEITANET_SERVIDOR) está
	 * definida, aponta o cliente para esse servidor e registra isso no log; senão nada muda.
	 */
	public static void configurarParametrosDeTeste(ReceitanetEmbutido recnet, ILogger logger) {
		// The system property wins over the environment variable. A blank value counts as unset.
		String servidor = System.getProperty(PROPRIEDADE_SERVIDOR);
		if (servidor == null || servidor.isBlank()) {
			servidor = System.getenv(ReceitanetEmbutido.VARIAVEL_SERVIDOR);
		}
		if (servidor == null || servidor.isBlank()) {
			return;
		}
		// Trimmed, so spaces around the value do not reach the address.
		recnet.configurarEnderecoServidor(servidor.trim());
		// The server is already set at this point; logging is only skipped when there is no
		// logger.
		if (logger != null && logger.obterLogger() != null) {
			logger.obterLogger().log(Level.INFO, "ReceitaNet apontado para o servidor de testes " + servidor.trim());
		}
	}
}
