/*
 * Ties the shared block-1 presence check to Registro1010's IND_GIAF1 field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraObrigatorioBloco11960 extends RegraObrigatorioBloco1Abstrata {

    @Override
    public String getCampo() {
        return "IND_GIAF1";
    }

}
