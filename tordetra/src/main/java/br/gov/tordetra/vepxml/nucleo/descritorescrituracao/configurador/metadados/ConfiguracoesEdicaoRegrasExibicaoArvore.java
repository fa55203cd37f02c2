package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** As regras de exibição dos nós da árvore de edição, pelo nome da regra. */
public class ConfiguracoesEdicaoRegrasExibicaoArvore implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, ConfiguracaoEdicaoRegraExibicaoArvore> regras = new LinkedHashMap<>();

	public void adicionarConfiguracaoEdicaoRegraExibicaoArvore(ConfiguracaoEdicaoRegraExibicaoArvore regra) {
		// A rule whose id is already present replaces the earlier one, and the entry keeps its
		// original position in the map.
		regras.put(regra.getId(), regra);
	}

	/** A regra com o nome dado, ou null. */
	public ConfiguracaoEdicaoRegraExibicaoArvore getConfiguracaoEdicaoRegraExibicaoArvore(String id) {
		return regras.get(id);
	}
}
