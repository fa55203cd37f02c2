/*
 * The single constant's id, "balanceteMensal", is returned by getId and differs from the constant
 * name.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesBalanceteMensal {
    BALANCETE_MENSAL("balanceteMensal");

    private String id;

    EnumQueriesBalanceteMensal(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
