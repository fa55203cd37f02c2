/*
 * Each of the two constants maps to a fixed string id that getId returns. The ids are camel case,
 * unlike the constant names.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

/**
 * Enum para as queries de Outras Informações
 *
 */
public enum EnumQueriesOutrasInformacoes {
    REG_J800("regJ800"),
    REG_J801("regJ801");

    private String id;

    EnumQueriesOutrasInformacoes(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
