/*
 * Requires NUM_SEQ_CRC to be filled whenever the record's COD_ASSIN is "900".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioContadorNumSeqCrc
        extends RegraObrigatorioContadorAbstrata {

    @Override
    protected String getCampo() {
        return "NUM_SEQ_CRC";
    }

}
