/*
 * Each of the four constants holds a distinct fixed string id that getId returns. The ids differ
 * from the constant names in casing.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesDre {
    DRE_J150("dre_J150"),
    DRE_J150_4001_V1("dre_J150_4001_V1"),
    DRE_J150_7001_V1("dre_J150_7001_V1"),
    DRE_J150_8001_V1("dre_J150_8001_V1");

    private String id;

    EnumQueriesDre(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
