/*
 * Each constant carries a fixed string id returned by getId.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesBalancoPatrimonial {
    BALANCOPATRIMONIAL_J100("balancoPatrimonial_J100"),
    BALANCOPATRIMONIAL_J100_V2("balancoPatrimonial_J100_V2"),
    BALANCOPATRIMONIAL_J100_7001_V1("balancoPatrimonial_J100_7001_V1"),
    /**
     * These three ids equal their constant names, unlike the J100 entries, whose ids use different
     * casing.
     */
    DROP_TEMP_BP("DROP_TEMP_BP"),
    CREATE_TEMP_BP("CREATE_TEMP_BP"),
    INSERT_TEMP_BP("INSERT_TEMP_BP");
    private String id;

    EnumQueriesBalancoPatrimonial(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
