package br.gov.tordetra.vepxml.persistencia.configuracao;

import java.util.LinkedHashMap;
import java.util.Map;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;

/**
 * Configurações da camada de persistência, por chave. A configuração do banco fica sob
 * CHAVE_CONFIGURACAO_PERSISTENCIA_BD (um ConfiguracoesConexao).
 */
public class ConfiguracaoConexaoPersistencia {

	public static final String CHAVE_CONFIGURACAO_PERSISTENCIA_BD = "CHAVE_CONFIGURACAO_PERSISTENCIA_BD";

	/**
	 * LinkedHashMap keeps the settings in the order they were added.
	 */
	private final Map<Object, Object> configuracoes = new LinkedHashMap<>();

	public ConfiguracaoConexaoPersistencia() {
	}

	public void adicionarConfiguracao(Object chave, Object valor) {
		configuracoes.put(chave, valor);
	}

	/**
	 * O valor da chave. Uma chave EnumConfiguracaoConexao que não foi guardada aqui é procurada na
	 * configuração do banco (CHAVE_CONFIGURACAO_PERSISTENCIA_BD).
	 */
	public Object getConfiguracao(Object chave) {
		// This tests containsKey rather than null, so a key stored with a null value returns null
		// and does not fall back to the database configuration.
		if (configuracoes.containsKey(chave)) {
			return configuracoes.get(chave);
		}
		// Only EnumConfiguracaoConexao keys fall back; any other key that is absent gives null.
		if (chave instanceof ConfiguracoesConexao.EnumConfiguracaoConexao) {
			Object bd = configuracoes.get(CHAVE_CONFIGURACAO_PERSISTENCIA_BD);
			if (bd instanceof ConfiguracoesConexao) {
				return ((ConfiguracoesConexao) bd).getConfiguracao((ConfiguracoesConexao.EnumConfiguracaoConexao) chave);
			}
		}
		return null;
	}
}
