/*
 * Forbids OPT_EXT_RTT when FORMA_TRIB is 8 or 9, through the base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraNaoPreencherImuneOptExtRtt extends RegraNaoPreencherImuneAbstrata {

    @Override
    public String getNomeCampo() {
        return "OPT_EXT_RTT";
    }
}
