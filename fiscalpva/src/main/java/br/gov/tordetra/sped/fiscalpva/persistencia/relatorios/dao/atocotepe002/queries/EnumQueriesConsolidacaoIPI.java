package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

/**
 * Query ids for the IPI consolidation report. The two subtotal ids reuse the consolidacaoIPI_
 * prefix of the main query id.
 */
public enum EnumQueriesConsolidacaoIPI {
	
	/**
	 *  Registros do Item d-350
	 */
	CONSOLIDACAO_IPI("consolidacaoIPI"),
	
	/**
	 *  Registros do Item d-450
	 */
	CONTADOR_CONSOLIDACAO_IPI("contadorConsolidacaoIPI"),
	/**
	 * SubTotal dos Debitos de Consolidação de IPI 
	 */
	CONSOLIDACAO_SUBTOTALDEBITOS("consolidacaoIPI_SubTotalDebitos"),
	/**
	 * SubTotal dos Creditos de Consolidação de IPI
	 */
	CONSOLIDACAO_SUBTOTALCREDITOS("consolidacaoIPI_SubTotalCreditos");
	
	private String id;
	
	private EnumQueriesConsolidacaoIPI(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}	
	
}
