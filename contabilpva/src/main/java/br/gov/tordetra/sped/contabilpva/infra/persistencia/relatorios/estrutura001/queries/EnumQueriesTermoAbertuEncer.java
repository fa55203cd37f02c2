/*
 * The one constant maps to a fixed string id, returned by getId, that differs from the constant
 * name in casing.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesTermoAbertuEncer {
    OBTER_REGI030_REGJ900("obterRegI030RegJ900");

    private String id;

    EnumQueriesTermoAbertuEncer(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
