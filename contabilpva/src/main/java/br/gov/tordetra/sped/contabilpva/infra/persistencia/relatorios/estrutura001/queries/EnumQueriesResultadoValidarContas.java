package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

/**
 * Enum para as queries dos Resultados da Validação das Contas
 *
 */
public enum EnumQueriesResultadoValidarContas {
    /**
     * The total query pairs with the record query and counts its rows.
     */
    OBTER_REGI012("obter_regI012"),
    OBTER_TOTAL_REGI012("obterTotalregI012");

    private String id;

    EnumQueriesResultadoValidarContas(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
