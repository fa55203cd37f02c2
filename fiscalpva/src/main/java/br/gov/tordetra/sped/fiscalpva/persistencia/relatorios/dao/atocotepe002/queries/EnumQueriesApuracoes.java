/*
 * Each constant's id is identical to its own name, so getId returns the same text as name().
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesApuracoes {
	
	QUERY_APURACOES_GET_E100("QUERY_APURACOES_GET_E100"),
	QUERY_APURACOES_GET_E200("QUERY_APURACOES_GET_E200"),
	QUERY_APURACOES_GET_E500("QUERY_APURACOES_GET_E500");
	
	
	private String id;
	
	private EnumQueriesApuracoes(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}

}
