/*
 * Applies the COD_PAIS rule to IE, naming COD_PAIS as the extra message field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraNaoPreencherBraIe extends RegraNaoPreencherBraAbstrata {

    @Override
    public String getCampo() {
        return "IE";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"COD_PAIS"};
        return outrosCampos;
    }

}
