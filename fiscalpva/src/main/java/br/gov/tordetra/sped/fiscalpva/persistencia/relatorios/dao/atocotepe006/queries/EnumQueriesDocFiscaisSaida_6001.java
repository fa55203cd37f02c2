/*
 * Maps four constants to string ids set by the private constructor and returned by getId. As in
 * the entry enum, each id equals the constant's own name.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006.queries;

public enum EnumQueriesDocFiscaisSaida_6001 {

    QUERY_OBSERVACOES_D100_SAIDA("QUERY_OBSERVACOES_D100_SAIDA"),
    QUERY_AJUSTE_SAIDA_D100("QUERY_AJUSTE_SAIDA_D100"),
    QUERY_OBSERVACOES_OUTROS_REGISTROS_SAIDA_2012_6001("QUERY_OBSERVACOES_OUTROS_REGISTROS_SAIDA_2012_6001"),
    QUERY_RESUMO_AJUSTES_SAIDA_2012_6001("QUERY_RESUMO_AJUSTES_SAIDA_2012_6001");
          
        
    private String id;

    private EnumQueriesDocFiscaisSaida_6001(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
