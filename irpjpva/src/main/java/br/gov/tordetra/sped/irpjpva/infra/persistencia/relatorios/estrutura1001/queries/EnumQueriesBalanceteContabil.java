/*
 * Gives each constant a fixed string id, assigned only in the constructor and returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesBalanceteContabil {
	
	OBTER_QTD_BALANCETE_CONTABIL("obter_qtd_balancete_contabil"),
	OBTER_BALANCETE_CONTABIL("obter_balancete_contabil");

	private String id;
	
	EnumQueriesBalanceteContabil(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}
	
}
