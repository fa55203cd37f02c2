/*
 * Holds one constant whose id keeps the uppercase form of its name, returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesRegistros {
	
	REG_0010("REG_0010");

	private String id;
	
	EnumQueriesRegistros(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}

}
