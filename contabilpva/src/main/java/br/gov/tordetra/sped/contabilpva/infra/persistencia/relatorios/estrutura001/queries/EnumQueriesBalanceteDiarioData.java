/*
 * Each constant holds a fixed string id that getId returns unchanged. All four ids are distinct,
 * and none equals its constant's name.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesBalanceteDiarioData {

    BALANCETE_DIARIO_DATA("balanceteDiarioPorData"),
    REMOVER_TABELA_AUX_BALANCETE_DATA("removerTB_I050Aux"),
    CRIAR_TABELA_AUX_BALANCETE_DATA("gerarTB_I050Aux"),
    BALANCETE_DIARIO_DATA_COUNT("balanceteDiarioDataCount");

    private String id;

    EnumQueriesBalanceteDiarioData(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
