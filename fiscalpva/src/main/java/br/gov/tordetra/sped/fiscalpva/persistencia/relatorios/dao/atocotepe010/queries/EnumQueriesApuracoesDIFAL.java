/*
 * Names the query keys for DIFAL apuração reports; each constant holds one id string, which getId
 * returns. Only QUERY_APURACOES_GET_E300 has an id equal to its constant name, so for the other
 * constants name() and getId() return different strings.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries;

public enum EnumQueriesApuracoesDIFAL {


    QUERY_APURACOES_GET_E300("QUERY_APURACOES_GET_E300"),
    LISTAR_TODAS_APURACOES_DIFAL_E300("listar_todas_apuracoes_difal_e300"),
    DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_PROV_DOCS_FISCAIS("demonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais"),

    DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL("demonstrativo_valor_total_debitos_especiais_difal"),
    DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL("demonstrativo_valor_total_deducoes_difal"),
    DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL("demonstrativo_valor_total_ajustes_debito_difal"),
    DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL("demonstrativo_valor_total_ajustes_creditos_difal");

    private String id;

    EnumQueriesApuracoesDIFAL (String id) {
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

}
