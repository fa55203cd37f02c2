/*
 * Applies the second-version balance check to VAL_CTA_REF_INI, with the initial-balance message.
 * Warnings are recorded in 9100 under the rule name REGRA_BALANCO_SALDO_INICIAL.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

/**
 * Regra para validar o saldo inicial do balanço.
 */
public class RegraBalancoSaldoInicialV2 extends RegraBalancoSaldoAbstrataV2 {

    @Override
    protected String getCampoValor() {
        return "VAL_CTA_REF_INI";
    }

    @Override
    protected String getMsg() {
        return MensagensValidador.MSG_BALANCO_SALDO_INICIAL.name();
    }

    @Override
    protected String getNomeRegra() {
        return "REGRA_BALANCO_SALDO_INICIAL";
    }

}
