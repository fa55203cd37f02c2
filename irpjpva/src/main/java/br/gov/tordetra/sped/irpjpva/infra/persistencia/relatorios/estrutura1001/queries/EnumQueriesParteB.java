/*
 * Maps each constant to a fixed string id, assigned only in the constructor and returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesParteB {

	PARTE_B("parte_b"),
	PARTE_B_COUNT("parte_b_count");

	private String id;
	
	EnumQueriesParteB(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}
	
}
