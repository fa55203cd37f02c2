/*
 * Each constant maps to a distinct fixed string id returned by getId. The three I051 constants
 * differ only by suffix, and the plain one has no suffix.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesPlanoDeContas {
    PLANODECONTAS_I050("planoDeContas_I050"),
    PLANODECONTASREFERENCIAL_I051("planoDeContasReferencial_I051"),
    PLANODECONTASREFERENCIAL_I051_V3("planoDeContasReferencial_I051_V3"),
    PLANODECONTASREFERENCIAL_I051_V8("planoDeContasReferencial_I051_V8"),
    CODIGO_AGLUTINACAO_I052("codigoAglutinacao_I052");

    private String id;

    EnumQueriesPlanoDeContas(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
