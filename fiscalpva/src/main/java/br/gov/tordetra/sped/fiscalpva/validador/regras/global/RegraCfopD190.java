package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/*
 * Regra de CFOP x indicador de operação aplicada ao D190, com registro pai D100.
 */
public class RegraCfopD190 extends RegraComparaCamposCfopIndOperAbstrata {

    /**
     * Message identifier for the D190 variant.
     */
    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_CFOP_D190.name();
    }

    /**
     * The parent is "D100", not "D190", as the class comment states.
     */
    @Override
    protected String getRegistroPai() {
        return "D100";
    }

}
