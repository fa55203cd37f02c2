/*
 * The one constant maps to a fixed string id returned by getId. The id's casing differs from the
 * constant name.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesCentroCusto {
    CENTROCUSTO_I100("centroCusto_I100");

    private String id;

    EnumQueriesCentroCusto(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
