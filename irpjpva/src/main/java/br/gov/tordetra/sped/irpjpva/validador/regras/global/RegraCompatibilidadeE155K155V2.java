/*
 * Binds the V2 E/K check to records E155 and K155, with K155 as the message label, K915 as the
 * REG_JUS value, and REGRA_COMPATIBILIDADE_E155_K155 as both the rule id and the rule name.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraCompatibilidadeE155K155V2 extends RegraCompatibilidadeE155E355K155K355V2 {

    public RegraCompatibilidadeE155K155V2() {
        super("E155", "K155", "K155");
    }

    @Override
    public String getNomeRegra() {
        return "REGRA_COMPATIBILIDADE_E155_K155";
    }

    @Override
    public MensagensValidador getMensagemInconsistencia() {
        return MensagensValidador.MSG_COMPATIBILIDADE_E155_K155;
    }

    @Override
    protected String getId() {
        return "REGRA_COMPATIBILIDADE_E155_K155";
    }

    @Override
    protected String getRegJustificativa() {
        return "K915";
    }

}
