package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

/**
 * <p>
 * Responsabilidade : Enum com as queries dos
 * dados do Bloco de "Assinantes do termo de
 * substituição"
 * </p>
 */
public enum EnumQueriesAssinantesTermoSubstituicao {
	/**
	 * The id must match a query name in the XML file exactly; renaming it on one side only breaks
	 * the lookup.
	 */
	ASSINANTES_TERMO_SUBSTITUICAO("assinantesTermoSubstituicao"); 	//tag J932
	
	
	private String id;
	
    private EnumQueriesAssinantesTermoSubstituicao(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
}
