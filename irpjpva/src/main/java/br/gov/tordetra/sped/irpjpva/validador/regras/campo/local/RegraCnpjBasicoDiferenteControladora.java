/*
 * Applies the CNPJ root comparison using the jurisdiction held in the register's
 * JURISDICAO_CONTROLADORA field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

public class RegraCnpjBasicoDiferenteControladora extends RegraCnpjBasicoDiferente {

    @Override
    protected String getJurisdicao() {
        return "JURISDICAO_CONTROLADORA"; 
    }

}
