/*
 * Period-coverage rule that passes the complement "IND_APUR" to the complement query and reports
 * failures with MSG_ABRANGER_PERIODO_IPI.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraAbrangerPeriodoIpi extends RegraAbrangerPeriodoAbstrata {
    
    @Override
    protected String getComplemento() {
        return "IND_APUR";
    }

    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_ABRANGER_PERIODO_IPI.name();
    }

}
