/*
 * Maps each constant to a fixed string id, assigned only in the constructor and returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesDRE {

	/**
	 * This id does not follow the constant name: getId returns "obter_contas_contabeis_count"
	 * here.
	 */
	OBTER_QUANTIDADE_REGISTROS("obter_contas_contabeis_count"),
	OBTER_PERIODOS_FILTRO("obter_periodos_filtro"),
	OBTER_CONTAS_CONTABEIS("obter_contas_contabeis"),
	OBTER_DRE_REFERENCIAL("obter_dre_referencial"),
	OBTER_DRE_REFERENCIAL_COUNT("obter_dre_referencial_count"),
	OBTER_DRE_REFERENCIAL_V2("obter_dre_referencial_v2"),
	OBTER_DRE_REFERENCIAL_COUNT_V2("obter_dre_referencial_count_v2");
		
	private String id;
	
	EnumQueriesDRE(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}

}
