package br.gov.tordetra.vepxml.nucleo.sessao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sessão de uma escrituração aberta: objetos guardados por chave (registros correntes, dados do
 * 0000, controles). Um objeto guardado sem chave fica com o nome da classe dele como chave.
 */
public class SessaoVep {

	/**
	 * ConcurrentHashMap rejects null keys and values, which is why a null object removes the key.
	 */
	private final Map<String, Object> objetos = new ConcurrentHashMap<>();

	/** O objeto guardado com a chave, ou null. */
	public Object getObjetoNaSessao(String chave) {
		return objetos.get(chave);
	}

	/** O objeto guardado com o nome da classe como chave, ou null. */
	@SuppressWarnings("unchecked")
	public <T> T getObjetoNaSessao(Class<T> classe) {
		// Unchecked cast: a stored object of another type fails only at the caller, with
		// ClassCastException.
		return (T) objetos.get(classe.getName());
	}

	/** Guarda o objeto com a chave; null remove a chave. */
	public void putObjetoNaSessao(String chave, Object objeto) {
		if (objeto == null) {
			objetos.remove(chave);
		} else {
			objetos.put(chave, objeto);
		}
	}

	/** Guarda o objeto com o nome da classe dele como chave. */
	public void putObjetoNaSessao(Object objeto) {
		// The key is the runtime class, so an instance of a subclass is not found through
		// getObjetoNaSessao(SuperClass.class). A null object throws.
		objetos.put(objeto.getClass().getName(), objeto);
	}

	/** Guarda o objeto com o nome da classe dada como chave. */
	public void putObjetoNaSessao(Class<?> classe, Object objeto) {
		putObjetoNaSessao(classe.getName(), objeto);
	}

	/** Remove o objeto guardado com o nome da classe como chave. */
	public void removeObjetoNaSessao(Class<?> classe) {
		objetos.remove(classe.getName());
	}

	/** Remove o objeto guardado com a chave. */
	public void removeObjetoNaSessao(String chave) {
		objetos.remove(chave);
	}
}
