/*
 * Requires VL_PARC_PASS to be filled when NUM_PARC is above zero, reporting
 * MSG_OBRIGATORIEDADE_VL_PARC against VL_PARC_PASS through the shared abstract base rule.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraObrigatoriedadeVlParc extends RegraObrigatoriedadeNumParcVlParcAbstrata {

    @Override
    protected String getCampoCorrespondente() {
        return "VL_PARC_PASS";
    }

    @Override
    protected MensagensValidador getMensagemErro() {
        return MensagensValidador.MSG_OBRIGATORIEDADE_VL_PARC;
    }

    @Override
    protected String getCampoReferencia() {
        return "NUM_PARC";
    }

}
