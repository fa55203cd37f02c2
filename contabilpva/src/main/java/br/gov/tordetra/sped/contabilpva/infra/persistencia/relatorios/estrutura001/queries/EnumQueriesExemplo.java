/*
 * Each constant holds a fixed string id returned by getId. Every id here is its constant name in
 * lower case, yet only getId yields it, not name().
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries;

public enum EnumQueriesExemplo {

    CONSOLIDACAO_PIS_PASEP_REG_M200("consolidacao_pis_pasep_reg_m200"),
    SOMATORIOS_REG_M210_COD_CONT("somatorios_reg_m210_cod_cont"),
    SOMATORIOS_REG_M350("somatorios_reg_m350"),
    CONSOLIDACAO_COFINS_REG_M600("consolidacao_cofins_reg_m600"),
    SOMATORIOS_REG_M610_COD_CONT("somatorios_reg_m610_cod_cont");

    private String id;

    EnumQueriesExemplo(final String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

}
