package br.gov.tordetra.comum.infra.padroesbasicos.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registro global de valores por chave (padrão Registry). Valores nulos apagam a chave. */
public final class Registry {

	private static final Registry INSTANCIA = new Registry();

	/**
	 * ConcurrentHashMap refuses null keys and values: a null key throws NullPointerException in
	 * get, set and delete.
	 */
	private final Map<String, Object> valores = new ConcurrentHashMap<>();

	private Registry() {
	}

	public static Registry getInstance() {
		return INSTANCIA;
	}

	/** O valor da chave, ou null. */
	public Object get(String chave) {
		return valores.get(chave);
	}

	public void set(String chave, Object valor) {
		// A null value cannot be stored, so it removes the key; get then returns null, as if the
		// key had never been set.
		if (valor == null) {
			valores.remove(chave);
		} else {
			valores.put(chave, valor);
		}
	}

	public void delete(String chave) {
		valores.remove(chave);
	}
}
