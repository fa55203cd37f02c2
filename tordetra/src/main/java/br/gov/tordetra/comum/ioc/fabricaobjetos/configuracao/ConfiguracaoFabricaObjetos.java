package br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mapeamentos da fábrica de objetos: para cada interface (ou classe), a implementação a usar,
 * dada como instância pronta (por exemplo, a sessão ou a persistência abertas) ou como classe.
 */
public class ConfiguracaoFabricaObjetos {

	/**
	 * LinkedHashMap keeps the order in which mappings were added. Mapping an interface again
	 * replaces its value but keeps its first position.
	 */
	private final Map<Class<?>, Object> mapeamentos = new LinkedHashMap<>();

	/** Mapeia a interface para uma instância ou para uma classe de implementação. */
	public void adicionarMapeamentoInterfaceImplementacao(Class<?> interfaceMapeada, Object implementacao) {
		mapeamentos.put(interfaceMapeada, implementacao);
	}

	/** A instância ou classe mapeada para a interface, ou null. */
	public Object getImplementacao(Class<?> interfaceMapeada) {
		return mapeamentos.get(interfaceMapeada);
	}

	public Map<Class<?>, Object> getMapeamentos() {
		// Returns the live map, so changes made through it alter this configuration.
		return mapeamentos;
	}
}
