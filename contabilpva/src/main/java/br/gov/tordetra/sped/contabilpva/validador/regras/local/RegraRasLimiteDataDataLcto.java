/*
 * Applies the record 0000 period limit check to DATA_LCTO.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraRasLimiteDataDataLcto extends RegraRasLimiteDataAbstrata {

    @Override
    protected String getNomeCampo() {
        return "DATA_LCTO";
    }
}
