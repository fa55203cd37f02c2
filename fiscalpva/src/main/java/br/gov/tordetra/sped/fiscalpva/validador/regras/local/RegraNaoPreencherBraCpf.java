/*
 * Applies the COD_PAIS rule to CPF, naming COD_PAIS as the extra message field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraNaoPreencherBraCpf extends RegraNaoPreencherBraAbstrata {

    @Override
    public String getCampo() {
        return "CPF";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"COD_PAIS"};
        return outrosCampos;
    }

}
