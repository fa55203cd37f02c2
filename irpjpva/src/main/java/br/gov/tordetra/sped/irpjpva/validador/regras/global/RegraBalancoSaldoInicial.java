/*
 * Applies the shared balance check to VAL_CTA_REF_INI and reports mismatches with the
 * initial-balance message.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

/**
 * Regra para validar o saldo inicial do balanço.
 */
public class RegraBalancoSaldoInicial extends RegraBalancoSaldoAbstrata {

	@Override
	protected String getCampoValor() {
		return "VAL_CTA_REF_INI";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_BALANCO_SALDO_INICIAL.name();
	}

}
