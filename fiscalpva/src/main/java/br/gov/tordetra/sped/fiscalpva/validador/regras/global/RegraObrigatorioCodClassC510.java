/*
 * Applies the shared COD_CLASS rule with C500 bound as the parent record type.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraObrigatorioCodClassC510 extends RegraObrigatorioCodClassAbstrata {

    @Override
    public String getRegistroPai() {
        return "C500";
    }

}
