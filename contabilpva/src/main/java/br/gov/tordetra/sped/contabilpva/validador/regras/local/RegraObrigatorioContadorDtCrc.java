/*
 * Requires DT_CRC to be filled whenever the record's COD_ASSIN is "900".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioContadorDtCrc
        extends RegraObrigatorioContadorAbstrata {

    @Override
    protected String getCampo() {
        return "DT_CRC";
    }

}
