/*
 * Requires IND_CRC to be filled whenever the record's COD_ASSIN is "900".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioContadorIndCrc
        extends RegraObrigatorioContadorAbstrata {

    @Override
    protected String getCampo() {
        return "IND_CRC";
    }

}
