package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

/**
 * <p>
 * Responsabilidade : Enum com as queries dos
 * saldos das contas consolidadas
 * </p>
 */
public enum EnumQueriesSaldoContasConsolidadas {
	/**
	 * The ids must equal the XML query names; K310 is filtered by a K300 id and K315 by a K310 id.
	 */
	SALDO_CONTAS_CONSOLIDADAS_K300("saldoContasConsolidadasK300"), 	//tag K300 (Saldos das contas consolidadas)
	SUB_SALDO_CONTAS_CONSOLIDADAS_K310("subSaldoContasConsolidadasK310"),	//tag K310 (Sublcasse Contas consolidadas(k300))
	SUB_SALDO_CONTAS_CONSOLIDADAS_K315("subSaldoContasConsolidadasK315"); 	//tag K315 (SubSubClasse Contas consolidadas(k310))
	
	
	private String id;
	
    private EnumQueriesSaldoContasConsolidadas(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
}
