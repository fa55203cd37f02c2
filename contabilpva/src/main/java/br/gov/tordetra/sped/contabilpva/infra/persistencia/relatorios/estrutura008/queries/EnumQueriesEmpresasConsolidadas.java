package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries;

public enum EnumQueriesEmpresasConsolidadas {
	/**
	 * Each id must match an XML query name; the K110 query takes a K100 id and the K115 query
	 * takes a K110 id.
	 */
	EMPRESAS_CONSOLIDADAS("empresasConsolidadas"),							//tag K100 
	EMP_CONSOLIDADAS_EVENTOSOCIETARIO_K110("empConsolidadasEventoSocietarioK110"),			//tag K110 (Detalhamento das empresas consolidadas)
	EVENTO_SOCIETARIO_DETALHE_EMPRESAS_K115("eventoSocietarioDetalheEmpresasK115");	//tag K115 (Data das variações ocorridas no exercício)
	

	private String id;
	
    private EnumQueriesEmpresasConsolidadas(String id){
        this.id = id;
    }
    
    public String getId(){
        return this.id;
    }
	
}
