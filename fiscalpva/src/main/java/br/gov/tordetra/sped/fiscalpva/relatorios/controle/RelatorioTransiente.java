/*
 * Maps each ParametroPesquisa to an Object through HashMap, so lookups rely on ParametroPesquisa's
 * equals and hashCode, and get returns the superclass result.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controle;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;

import java.util.HashMap;

public class RelatorioTransiente extends HashMap<ParametroPesquisa, Object> {

	private static final long serialVersionUID = 2461351083398317315L;

	@Override
	public Object get(Object key) {
		containsKey(key);
		return super.get(key);
	}
	
}
