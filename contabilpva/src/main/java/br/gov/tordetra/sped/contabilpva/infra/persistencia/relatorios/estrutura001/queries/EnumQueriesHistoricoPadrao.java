/*
 * The single constant's fixed string id differs from its name in casing and is returned by getId.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesHistoricoPadrao {
    HISTORICOPADRAO_I075("historicoPadrao_I075");

    private String id;

    EnumQueriesHistoricoPadrao(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
