/*
 * Supplies the base sum-of-balances rule with the final balance field VL_SLD_FIN, its indicator
 * field IND_DC_FIN and the final-balance message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoSomaSaldoFinal extends
		RegraValidacaoSomaSaldoAbstrata {

	@Override
	protected String getCampo() {
		return "VL_SLD_FIN";
	}

	@Override
	protected String getCampoIndDc() {
		return "IND_DC_FIN";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_FINAL.name();
	}
}
