/*
 * Period-coverage rule that passes the complement "UF" to the complement query and reports
 * failures with MSG_ABRANGER_PERIODO_ICMS_ST.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraAbrangerPeriodoIcmsSt extends RegraAbrangerPeriodoAbstrata {
    
    @Override
    protected String getComplemento() {
        return "UF";
    }

    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_ABRANGER_PERIODO_ICMS_ST.name();
    }

}
