/*
 * Each constant holds a fixed string id returned by getId. The TB_ and REMOVER_TB_ constants carry
 * ids that look quite unlike their names.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesDiario {

    DIARIO("diario"),
    TB_I050("gerarTB_I050Temp"),
    REMOVER_TB_I050("removerTB_I050Temp"),
    TB_I250("gerarTB_I250Temp"),
    REMOVER_TB_I250("removerTB_I250Temp");


    private String id;

    EnumQueriesDiario(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
