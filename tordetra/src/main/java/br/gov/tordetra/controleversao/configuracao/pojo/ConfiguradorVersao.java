package br.gov.tordetra.controleversao.configuracao.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

/** A versão corrente de cada módulo. */
public class ConfiguradorVersao {

	/**
	 * Insertion order is kept. Reconfiguring a module keeps its original position.
	 */
	private final Map<String, Integer> versoes = new LinkedHashMap<>();

	public ConfiguradorVersao() {
	}

	/** Cópia de outro configurador. */
	public ConfiguradorVersao(ConfiguradorVersao outro) {
		// The map is copied, so later changes to either configurator leave the other unchanged.
		versoes.putAll(outro.versoes);
	}

	public void configurarVersaoModulo(String idModulo, int versao) {
		versoes.put(idModulo, versao);
	}

	/** A versão configurada do módulo, ou null. */
	public Integer getVersaoModulo(String idModulo) {
		return versoes.get(idModulo);
	}

	/** As versões configuradas, por módulo (cópia). */
	public Map<String, Integer> getVersoesConfiguradasModulos() {
		return new LinkedHashMap<>(versoes);
	}
}
