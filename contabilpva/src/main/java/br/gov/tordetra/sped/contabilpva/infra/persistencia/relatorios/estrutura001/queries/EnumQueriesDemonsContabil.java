/*
 * The one constant holds a fixed string id returned by getId. The id is not the constant name, so
 * name() cannot stand in for it.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesDemonsContabil {
    DEMONSCONTABIL_J005("demonsContabil_j005");

    private String id;

    EnumQueriesDemonsContabil(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
