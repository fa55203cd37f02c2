/*
 * Supplies the field names PER_INCEN_FINOR and VL_LIQ_INCEN_FINOR to
 * RegraValorLiquidoDiferenteAbstrata.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraFinorLiquidoDiferente extends RegraValorLiquidoDiferenteAbstrata {

    @Override
    public String getNomeCampoPer() {
        return "PER_INCEN_FINOR";
    }

    @Override
    public String getNomeCampo() {
        return "VL_LIQ_INCEN_FINOR";
    }

}
