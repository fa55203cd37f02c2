package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Um objeto declarado no descritor e criado pela fábrica de objetos: o nome da classe e os
 * parâmetros passados a parametrizar.
 */
public abstract class MetadadosObjeto implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String nomeClasse;
	/**
	 * A HashMap, so parameter order is not kept. Values must be Serializable, or serializing the
	 * owner fails.
	 */
	private final HashMap<String, Object> parametros = new HashMap<>();

	protected MetadadosObjeto(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}

	/** Nome completo da classe do objeto. */
	public String getNomeClasse() {
		return nomeClasse;
	}

	public HashMap<String, Object> getParametros() {
		return parametros;
	}
}
