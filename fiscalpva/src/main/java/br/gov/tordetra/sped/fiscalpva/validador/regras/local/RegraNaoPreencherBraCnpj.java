/*
 * Applies the COD_PAIS rule to CNPJ and names COD_PAIS as the extra message field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraNaoPreencherBraCnpj extends RegraNaoPreencherBraAbstrata {

    @Override
    public String getCampo() {
        return "CNPJ";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"COD_PAIS"};
        return outrosCampos;
    }

}
