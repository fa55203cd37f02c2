package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

/**
 * <p>
 * Responsabilidade : Enum para as queries do
 * plano de contas consolidado
 * </p>
 */
public enum EnumQueriesPlanoContasConsolidado {
	
	
	PLANO_CONTAS_CONSOLIDADO_K200("planoContasConsolidadoK200"),		//tag K200
	/**
	 * The id "countFilhos" has no K suffix, unlike the others; it must still match the XML query
	 * name exactly.
	 */
	COUNT_FILHOS_K200("countFilhos"),								//tag K200 (count dos filhos para o algoritmo recursivo)
	SUB_PLANO_CONTAS_CONSOLIDADO_K210("subPlanoContasConsolidadoK210");			//tag K210
	
	private String id;
	
    private EnumQueriesPlanoContasConsolidado(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
}
