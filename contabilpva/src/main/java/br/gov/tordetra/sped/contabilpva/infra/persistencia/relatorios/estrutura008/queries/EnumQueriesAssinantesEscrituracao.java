package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

/**
 * <p>
 * Responsabilidade : Enum com as queries dos
 * dados do Bloco de "Assinantes da Escrituração"
 * </p>
 */
public enum EnumQueriesAssinantesEscrituracao {
	/**
	 * The id must match the name of a query in the XML file; the DAO looks the query up by this
	 * string.
	 */
	ASSINANTES_ESCRITURACAO("assinantesEscrituracao"); 	//tag J930
	
	
	private String id;
	
    private EnumQueriesAssinantesEscrituracao(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
}
