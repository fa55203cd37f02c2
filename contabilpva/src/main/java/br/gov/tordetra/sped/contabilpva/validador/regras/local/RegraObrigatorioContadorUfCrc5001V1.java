/*
 * Requires UF_CRC to be filled whenever COD_ASSIN is either "900" or "910".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioContadorUfCrc5001V1
        extends RegraObrigatorioContadorAbstrata5001V1 {

    @Override
    protected String getCampo() {
        return "UF_CRC";
    }

}
