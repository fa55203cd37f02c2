/*
 * Forbids FORMA_APUR when FORMA_TRIB is 8 or 9, through the base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraNaoPreencherImuneFormaApur extends RegraNaoPreencherImuneAbstrata {

    @Override
    public String getNomeCampo() {
        return "FORMA_APUR";
    }
}
