/*
 * Maps each constant to a fixed string id, assigned only in the constructor and returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesParteA {

	PARTE_A("parte_a"),
	PARTE_A_COUNT("parte_a_count");

	private String id;
	
	EnumQueriesParteA(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}
	
}
