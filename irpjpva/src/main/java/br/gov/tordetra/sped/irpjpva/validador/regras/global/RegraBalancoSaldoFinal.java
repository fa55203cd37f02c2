/*
 * Applies the shared balance check to VAL_CTA_REF_FIN and reports mismatches with the
 * final-balance message.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

/**
 * Regra para validar o saldo final do balanço.
 */
public class RegraBalancoSaldoFinal extends RegraBalancoSaldoAbstrata {

	@Override
	protected String getCampoValor() {
		return "VAL_CTA_REF_FIN";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_BALANCO_SALDO_FINAL.name();
	}

}
