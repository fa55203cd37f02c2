/*
 * Gives each constant a fixed string id, assigned only in the constructor and returned by getId;
 * the id of OBTER_PERIODOS_FILTRO, "obter_periodos_filtro", is the same string that EnumQueriesDRE
 * uses for its constant of that name.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesContasReferenciais {

	/* Relatório Contas Referenciais */
	
	OBTER_PERIODOS_FILTRO("obter_periodos_filtro"),
	OBTER_QTD_REG_CONTAS_REF("obter_qtd_reg_contas_ref"),
	OBTER_CONTAS_REFERENCIAIS("obter_contas_referenciais"),
	/* Relatório Contas Referenciais V2 */
	OBTER_QTD_REG_CONTAS_REF_V2("obter_qtd_reg_contas_ref_v2"),
	OBTER_CONTAS_REFERENCIAIS_V2("obter_contas_referenciais_v2");

	private String id;
	
	EnumQueriesContasReferenciais(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}

}
