package variaveisambiente.atualizadortabela;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * O ambiente de execução (DESENVOLVIMENTO, TESTES, PRODUCAO...) e o endereço do servidor de
 * atualização de tabelas. Cada valor vem, nesta ordem: da propriedade de sistema, do arquivo de
 * ambiente /environment/environment do classpath (o mesmo que os programas leem, chave AMBIENTE),
 * ou do padrão.
 */
public final class VariaveisAmbiente {

	public static final String DESENVOLVIMENTO = "DESENVOLVIMENTO";

	public static final String TESTES = "TESTES";

	public static final String PRODUCAO = "PRODUCAO";

	/** Propriedade de sistema com o ambiente. */
	public static final String PROPRIEDADE_AMBIENTE = "sped.ambiente";

	/** Propriedade de sistema com o endereço do servidor de tabelas. */
	public static final String PROPRIEDADE_URL_TABELAS = "sped.url.atualizacao.tabelas";

	/** Arquivo de ambiente (properties) no classpath. */
	public static final String ARQUIVO_AMBIENTE = "/environment/environment";

	/** Chave do ambiente no arquivo de ambiente. */
	public static final String CHAVE_AMBIENTE = "AMBIENTE";

	/** Chave do endereço do servidor de tabelas no arquivo de ambiente. */
	public static final String CHAVE_URL_TABELAS = "URL_ATUALIZACAO_TABELAS";

	/** Servidor de tabelas padrão: o substituto local (stubs) em 127.0.0.1. */
	public static final String URL_TABELAS_PADRAO = "http://127.0.0.1:8085/atualizacaotabelas/";

	private VariaveisAmbiente() {
	}

	/** O ambiente em maiúsculas (padrão PRODUCAO). */
	public static String getEnvironment() {
		return ler(PROPRIEDADE_AMBIENTE, CHAVE_AMBIENTE, PRODUCAO).trim().toUpperCase();
	}

	/** O endereço do servidor de tabelas, terminado em "/". */
	public static String obterUrlConsultarVersao() {
		String url = ler(PROPRIEDADE_URL_TABELAS, CHAVE_URL_TABELAS, URL_TABELAS_PADRAO).trim();
		return url.endsWith("/") ? url : url + "/";
	}

	private static String ler(String propriedade, String chave, String padrao) {
		String valor = System.getProperty(propriedade);
		if (valor == null || valor.isBlank()) {
			valor = lerArquivoAmbiente().getProperty(chave);
		}
		return valor == null || valor.isBlank() ? padrao : valor;
	}

	private static Properties lerArquivoAmbiente() {
		Properties props = new Properties();
		try (InputStream in = VariaveisAmbiente.class.getResourceAsStream(ARQUIVO_AMBIENTE)) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			// arquivo ilegível: valem os padrões
		}
		return props;
	}
}
