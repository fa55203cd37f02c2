/*
 * Inherits every setting of RegraValidaCodItemEstoqueEscriturado and only widens the TIPO_ITEM set
 * to include 06.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaCodItemEstoqueEscriturado_A10E2V1 extends RegraValidaCodItemEstoqueEscriturado {

    @Override
    public String getParametrosConjunto() {
        return "00,01,02,03,04,05,06,10";
    }

}
