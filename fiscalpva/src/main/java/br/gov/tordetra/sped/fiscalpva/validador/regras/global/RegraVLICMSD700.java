/*
 * Supplies the settings for an inherited sum comparison: the error message id MSG_VL_ICMS_D700,
 * and the field VL_ICMS used both as the parent's total and as the child field that is summed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVLICMSD700 extends RegraComparaSomaCampoFilhoAbstrata {
    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_VL_ICMS_D700.name();
    }

    @Override
    protected String getCampoSomaRegistroPai() {
        return "VL_ICMS";
    }

    @Override
    protected String getCampoSomadoRegistroFilho() {
        return "VL_ICMS";
    }

}
