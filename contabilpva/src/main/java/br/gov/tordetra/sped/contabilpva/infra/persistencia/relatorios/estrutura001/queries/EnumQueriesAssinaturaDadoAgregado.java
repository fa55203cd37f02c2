/*
 * Maps each constant to a fixed string id that getId returns. The ids differ from the constant
 * names, so name() cannot replace getId().
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesAssinaturaDadoAgregado {
    OBTER_REG_J930("obter_RegJ930"),
    OBTER_REG_J930_NOVO("obter_RegJ930_Novo"),
    OBTER_REG_J932("obter_RegJ932");

    private String id;

    EnumQueriesAssinaturaDadoAgregado(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
