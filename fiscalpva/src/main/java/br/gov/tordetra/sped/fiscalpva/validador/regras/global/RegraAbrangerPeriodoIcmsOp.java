/*
 * Period-coverage rule with no complement, so the base rule's default query runs unchanged;
 * failures use the MSG_ABRANGER_PERIODO_ICMS_OP message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraAbrangerPeriodoIcmsOp extends RegraAbrangerPeriodoAbstrata {

    @Override
    protected String getComplemento() {
        return null;
    }

    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_ABRANGER_PERIODO_ICMS_OP.name();
    }

}
