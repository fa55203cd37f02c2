/*
 * Forbids MES_BAL_RED when FORMA_TRIB is 8 or 9, through the base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraNaoPreencherImuneMesBalRed extends RegraNaoPreencherImuneAbstrata {

    @Override
    public String getNomeCampo() {
        return "MES_BAL_RED";
    }
}
