/*
 * Requires EMAIL to be filled whenever COD_ASSIN is "900" or "910".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioContadorEmail5001V1
        extends RegraObrigatorioContadorAbstrata5001V1 {

    @Override
    protected String getCampo() {
        return "EMAIL";
    }

}
