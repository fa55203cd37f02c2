/*
 * Each constant stores a camel-case string id through the private constructor, read back through
 * getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesValorAgregado {
	
	OBTERVALORAGREGADOREG1400("obterValorAgregadoReg1400"), 
	OBTERVALORAGREGADOVALORTOTAL("obterValorAgregadoValorTotal");
	
	private String id;
	
	private EnumQueriesValorAgregado(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
}
