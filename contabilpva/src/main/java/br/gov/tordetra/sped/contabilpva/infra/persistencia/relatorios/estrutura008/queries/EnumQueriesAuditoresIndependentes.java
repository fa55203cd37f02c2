package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

/**
 * <p>
 * Responsabilidade : Enum com as queries dos
 * dados do Bloco de 'Auditor Independente'
 * </p>
 */
public enum EnumQueriesAuditoresIndependentes {
	/**
	 * This id is the key of the query in the XML file, so the two must stay identical.
	 */
	AUDITORES_INDEPENDENTES("auditoresIndependentes"); 	//tag J935 
	
	
	private String id;
	
    private EnumQueriesAuditoresIndependentes(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
}
