/*
 * Holds one constant whose fixed id, "regY800", is set in the constructor and returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesOutrasInformacoes {
	
	REG_Y800("regY800");

	private String id;
	
	EnumQueriesOutrasInformacoes(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}
	
}
