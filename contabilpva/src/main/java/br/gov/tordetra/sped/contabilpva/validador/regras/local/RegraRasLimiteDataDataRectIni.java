/*
 * Applies the record 0000 period limit check to field DATA_RECT_INI.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraRasLimiteDataDataRectIni extends RegraRasLimiteDataAbstrata {

    @Override
    protected String getNomeCampo() {
        return "DATA_RECT_INI";
    }

}
