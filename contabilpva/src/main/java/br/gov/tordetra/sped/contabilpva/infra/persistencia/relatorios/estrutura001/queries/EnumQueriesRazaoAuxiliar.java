/*
 * Each constant holds a fixed string id returned by getId.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesRazaoAuxiliar {
    OBTER_REGI510("obterRegI510"),
    OBTER_REGI510_4001_V1("obterRegI510_4001_V1"),
    OBTER_REGI550("obterRegI550"),
    OBTER_REGI555("obterRegI555"),
    /**
     * Its id, "obterRegJ930", is a different string from the similarly named J930 id in
     * EnumQueriesAssinaturaDadoAgregado.
     */
    OBTER_REGJ930("obterRegJ930"),
    OBTER_REGI030("obterRegI030");

    private String id;

    EnumQueriesRazaoAuxiliar(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
