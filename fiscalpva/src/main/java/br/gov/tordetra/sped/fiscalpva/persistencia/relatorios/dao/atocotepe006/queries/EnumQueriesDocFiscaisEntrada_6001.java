/*
 * Maps five constants to string ids set by the private constructor and read back by getId. Here
 * each id is exactly the constant's own name, so getId returns the same text as name() for every
 * constant.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries;

public enum EnumQueriesDocFiscaisEntrada_6001 {
    
    QUERY_OBSERVACOES_D100_ENTRADA("QUERY_OBSERVACOES_D100_ENTRADA"),
    QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_2012_6001("QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_2012_6001"),
    QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_2012_6001_OTIMIZADA("QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_2012_6001_OTIMIZADA"),
    QUERY_AJUSTE_ENTRADA_D100_2012_6001("QUERY_AJUSTE_ENTRADA_D100_2012_6001"),
    QUERY_RESUMO_AJUSTES_ENTRADA_2012_6001("QUERY_RESUMO_AJUSTES_ENTRADA_2012_6001");
        
    private String id;

    private EnumQueriesDocFiscaisEntrada_6001(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
