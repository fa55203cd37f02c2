/*
 * Each constant holds a fixed string id returned by getId.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesLivroRazao {
    SALDO_PERIODICO_SELECIONAR_POR_CONTA("saldoPeriodicoSelecionarPorConta"),
    /**
     * The id spells the register part differently from the constant name, so neither can be
     * derived from the other.
     */
    PARTIDA_LANCAMENTO_REG1200_REGI250("partidaLancamento_regi200_regi250"),
    PARTIDA_LANCAMENTO_REG1200_REGI250_COUNT("partidaLancamento_regi200_regi250Count");

    private String id;

    EnumQueriesLivroRazao(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
