/*
 * Warns when NOME_AUDITOR is empty and the session's IND_GRANDE_PORTE is "1".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioNomeAuditor
        extends RegraObrigatorioAuditorAbstrata {

    @Override
    public String getCampo() {
        return "NOME_AUDITOR";
    }

}
