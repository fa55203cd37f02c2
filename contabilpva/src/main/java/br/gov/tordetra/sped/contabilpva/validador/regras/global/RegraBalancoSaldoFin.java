/*
 * Applies the RegraBalancoSaldoIni check to final balances by overriding the message id, the value
 * field VL_CTA_FIN and the indicator field IND_DC_BAL_FIN.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraBalancoSaldoFin extends RegraBalancoSaldoIni{

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_BALANCO_SALDO_FIN.name();
	}

	@Override
	protected String getCampoValor() {
		return "VL_CTA_FIN";
	}

	@Override
	protected String getCampoIndicador() {
		return "IND_DC_BAL_FIN";
	}
}
