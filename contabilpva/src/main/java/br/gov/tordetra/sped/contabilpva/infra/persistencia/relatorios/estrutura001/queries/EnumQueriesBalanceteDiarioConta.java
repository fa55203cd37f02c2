/*
 * Gives each constant a fixed string id, read through getId. The ids are spelled unlike the
 * constant names, so a lookup by name() would not find them.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesBalanceteDiarioConta {
    BALANCETE_DIARIO_CONTA("balanceteDiarioPorConta"),
    BUSCAR_CONTA("buscarConta"),
    OBTER_CONTAS_ANALITICAS_QUE_CONTEM_PALAVRA("obterContasAnaliticasQueContemPalavra"),
    OBTER_LISTA_MESES("getListaMeses"),
    REMOVER_TABELA_AUX_BALANCETE_CONTA("removerTB_I310Tmp"),
    CRIAR_TABELA_AUX_BALANCETE_CONTA("gerarTB_I310Tmp");

    /**
     * Set once in the constructor, and nothing here changes it afterwards.
     */
    private String id;

    EnumQueriesBalanceteDiarioConta(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
