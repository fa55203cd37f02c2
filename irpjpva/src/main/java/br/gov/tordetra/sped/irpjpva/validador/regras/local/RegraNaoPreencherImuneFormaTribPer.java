/*
 * Forbids FORMA_TRIB_PER when FORMA_TRIB is 8 or 9, through the base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraNaoPreencherImuneFormaTribPer extends RegraNaoPreencherImuneAbstrata {

    @Override
    public String getNomeCampo() {
        return "FORMA_TRIB_PER";
    }
}
