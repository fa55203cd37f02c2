/*
 * Applies the second-version balance check to VAL_CTA_REF_FIN, with the final-balance message.
 * Warnings are recorded in 9100 under the rule name REGRA_BALANCO_SALDO_FINAL.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

/**
 * Regra para validar o saldo final do balanço.
 */
public class RegraBalancoSaldoFinalV2 extends RegraBalancoSaldoAbstrataV2 {

    @Override
    protected String getCampoValor() {
        return "VAL_CTA_REF_FIN";
    }

    @Override
    protected String getMsg() {
        return MensagensValidador.MSG_BALANCO_SALDO_FINAL.name();
    }

    @Override
    protected String getNomeRegra() {
        return "REGRA_BALANCO_SALDO_FINAL";
    }

}
