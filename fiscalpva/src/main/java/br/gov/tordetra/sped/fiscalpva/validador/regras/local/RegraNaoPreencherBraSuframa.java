/*
 * Applies the COD_PAIS rule to SUFRAMA and names COD_PAIS as the extra message field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraNaoPreencherBraSuframa extends RegraNaoPreencherBraAbstrata {

    @Override
    public String getCampo() {
        return "SUFRAMA";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"COD_PAIS"};
        return outrosCampos;
    }

}
