/*
 * Supplies the field names PER_INCEN_FINAM and VL_LIQ_INCEN_FINAM to
 * RegraValorLiquidoDiferenteAbstrata.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraFinamLiquidoDiferente extends RegraValorLiquidoDiferenteAbstrata {

    @Override
    public String getNomeCampoPer() {
        return "PER_INCEN_FINAM";
    }

    @Override
    public String getNomeCampo() {
        return "VL_LIQ_INCEN_FINAM";
    }

}
