package br.gov.tordetra.bdembutido.configuracao;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * Configurações de conexão com o banco embutido: nome do banco, porta, arquivo XML de consultas,
 * tamanho de fetch, propriedades do servidor (SGBD) e parâmetros extras da URL JDBC.
 */
public class ConfiguracoesConexao {

	/** Chaves de configuração; cada uma tem o nome da propriedade no arquivo de configuração. */
	public enum EnumConfiguracaoConexao {
		/**
		 * Each constant carries its property name in the configuration file.
		 */
		CONFIGURACAO_CAMINHO_XML_QUERIES("caminho.xml.queries"),
		CONFIGURACAO_NOME_BANCO("nome.banco"),
		CONFIGURACAO_PORTA("porta"),
		CONFIGURACAO_FETCH_SIZE("fetch.size"),
		CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD("properties.configuracoes.sgbd"),
		CONFIGURACAO_STRING_CONEXAO_OUTROS("string.conexao.outros");

		private final String chave;

		EnumConfiguracaoConexao(String chave) {
			this.chave = chave;
		}

		/** Nome da propriedade no arquivo de configuração. */
		public String getChave() {
			return chave;
		}

		/** A constante cuja chave (ou nome) é o texto dado, ou null. */
		public static EnumConfiguracaoConexao getPorChave(String chave) {
			// Matches the property name or the constant name, ignoring case and surrounding
			// spaces. Example: "porta", "PORTA" and "configuracao_porta" all give
			// CONFIGURACAO_PORTA.
			if (chave == null) {
				return null;
			}
			String c = chave.trim();
			for (EnumConfiguracaoConexao e : values()) {
				if (e.chave.equalsIgnoreCase(c) || e.name().equalsIgnoreCase(c)) {
					return e;
				}
			}
			return null;
		}
	}

	/**
	 * Holds a String for each key except CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, which holds
	 * Properties.
	 */
	private final Map<EnumConfiguracaoConexao, Object> configuracoes = new EnumMap<>(EnumConfiguracaoConexao.class);

	public ConfiguracoesConexao() {
	}

	/**
	 * Lê um arquivo de propriedades (chave = nome da propriedade ou da constante; as demais
	 * são ignoradas). Um stream nulo
	 * dá uma configuração vazia; o stream é fechado ao fim.
	 */
	public static ConfiguracoesConexao getNovaInstancia(InputStream propriedades) {
		ConfiguracoesConexao configuracoes = new ConfiguracoesConexao();
		if (propriedades == null) {
			return configuracoes;
		}
		Properties props = new Properties();
		// The caller's stream is closed here, even on a read error.
		try (InputStream is = propriedades) {
			props.load(is);
		} catch (IOException e) {
			// A read failure is reported as IllegalArgumentException, not as a checked exception.
			throw new IllegalArgumentException("Não foi possível ler as configurações de conexão: " + e.getMessage(), e);
		}
		// Unknown property names are dropped, and values are trimmed.
		for (String nome : props.stringPropertyNames()) {
			EnumConfiguracaoConexao chave = EnumConfiguracaoConexao.getPorChave(nome);
			if (chave != null) {
				configuracoes.setConfiguracao(chave, props.getProperty(nome).trim());
			}
		}
		return configuracoes;
	}

	public void setConfiguracao(EnumConfiguracaoConexao chave, String valor) {
		guardar(chave, valor);
	}

	/** Propriedades do servidor (CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD). */
	public void setConfiguracao(EnumConfiguracaoConexao chave, Properties valor) {
		guardar(chave, valor);
	}

	private void guardar(EnumConfiguracaoConexao chave, Object valor) {
		// A null value removes the key, so the getters then return null.
		if (valor == null) {
			configuracoes.remove(chave);
		} else {
			configuracoes.put(chave, valor);
		}
	}

	/** O valor em texto (null se ausente ou se for o Properties do servidor). */
	public String getConfiguracao(EnumConfiguracaoConexao chave) {
		Object valor = configuracoes.get(chave);
		// A Properties value stored under this key reads as null here; use getPropriedadesSGBD.
		return valor instanceof String ? (String) valor : null;
	}

	/** As propriedades do servidor (CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD), ou null. */
	public Properties getPropriedadesSGBD() {
		Object valor = configuracoes.get(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD);
		return valor instanceof Properties ? (Properties) valor : null;
	}
}
