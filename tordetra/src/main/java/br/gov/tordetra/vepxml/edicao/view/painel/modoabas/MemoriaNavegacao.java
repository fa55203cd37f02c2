package br.gov.tordetra.vepxml.edicao.view.painel.modoabas;

import java.util.HashMap;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Lembra, por chave (em geral o id do tipo de registro), o último registro visitado na navegação. */
public class MemoriaNavegacao {

	private static MemoriaNavegacao singleton;

	private final Map<String, Registro> registros = new HashMap<String, Registro>();

	private MemoriaNavegacao() {
	}

	/**
	 * Created on first use. Synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized MemoriaNavegacao getSingleton() {
		if (singleton == null) {
			singleton = new MemoriaNavegacao();
		}
		return singleton;
	}

	/** Esquece todos os registros lembrados. */
	public static synchronized void limpar() {
		// Never creates the instance: before the first getSingleton call there is nothing to
		// clear.
		if (singleton != null) {
			singleton.registros.clear();
		}
	}

	public synchronized Registro getRegistro(String chave) {
		return registros.get(chave);
	}

	/**
	 * A second put under the same key replaces the earlier record.
	 */
	public synchronized void putRegistro(String chave, Registro registro) {
		registros.put(chave, registro);
	}
}
