package variaveisambiente.atualizadortabela;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * O ambiente de execução (DESENVOLVIMENTO, TESTES ou PRODUCAO) e o endereço do servidor de
 * atualização de tabelas. Cada valor vem, nesta ordem: da propriedade de sistema, da variável de
 * ambiente, do arquivo configuracoes/ambiente.properties da pasta de trabalho, ou do padrão.
 */
public final class VariaveisAmbiente {

	public static final String DESENVOLVIMENTO = "DESENVOLVIMENTO";

	public static final String TESTES = "TESTES";

	public static final String PRODUCAO = "PRODUCAO";

	/** Propriedade de sistema / chave do arquivo com o ambiente. */
	public static final String PROPRIEDADE_AMBIENTE = "sped.ambiente";

	/** Propriedade de sistema / chave do arquivo com o endereço do servidor de tabelas. */
	public static final String PROPRIEDADE_URL_TABELAS = "sped.url.atualizacao.tabelas";

	public static final String ARQUIVO_CONFIGURACAO = "configuracoes/ambiente.properties";

	/** Servidor de tabelas padrão: o substituto local (stubs) em 127.0.0.1. */
	public static final String URL_TABELAS_PADRAO = "http://127.0.0.1:8085/atualizacaotabelas/";

	private VariaveisAmbiente() {
	}

	/** DESENVOLVIMENTO, TESTES ou PRODUCAO (padrão PRODUCAO). */
	public static String getEnvironment() {
		String ambiente = ler(PROPRIEDADE_AMBIENTE, "SPED_AMBIENTE", PRODUCAO).trim().toUpperCase();
		if (ambiente.equals(DESENVOLVIMENTO) || ambiente.equals(TESTES)) {
			return ambiente;
		}
		return PRODUCAO;
	}

	/** O endereço em que se consulta a versão das tabelas externas. */
	public static String obterUrlConsultarVersao() {
		return ler(PROPRIEDADE_URL_TABELAS, "SPED_URL_ATUALIZACAO_TABELAS", URL_TABELAS_PADRAO).trim();
	}

	private static String ler(String propriedade, String variavel, String padrao) {
		String valor = System.getProperty(propriedade);
		if (valor == null || valor.isBlank()) {
			valor = System.getenv(variavel);
		}
		if (valor == null || valor.isBlank()) {
			valor = lerArquivo().getProperty(propriedade);
		}
		return valor == null || valor.isBlank() ? padrao : valor;
	}

	private static Properties lerArquivo() {
		Properties props = new Properties();
		File arquivo = new File(ARQUIVO_CONFIGURACAO);
		if (arquivo.isFile()) {
			try (InputStream in = new FileInputStream(arquivo)) {
				props.load(in);
			} catch (IOException e) {
				// arquivo ilegível: valem os padrões
			}
		}
		return props;
	}
}
