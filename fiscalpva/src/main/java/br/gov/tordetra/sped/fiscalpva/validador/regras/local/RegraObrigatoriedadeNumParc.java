/*
 * Requires NUM_PARC to be filled when VL_PARC_PASS is above zero, reporting
 * MSG_OBRIGATORIEDADE_NUM_PARC against NUM_PARC; the check itself lives in the shared abstract
 * base.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraObrigatoriedadeNumParc extends RegraObrigatoriedadeNumParcVlParcAbstrata {

    @Override
    protected String getCampoCorrespondente() {
        return "NUM_PARC";
    }

    @Override
    protected MensagensValidador getMensagemErro() {
        return MensagensValidador.MSG_OBRIGATORIEDADE_NUM_PARC;
    }

    @Override
    protected String getCampoReferencia() {
        return "VL_PARC_PASS";
    }

}
