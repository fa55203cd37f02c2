/*
 * Supplies the base sum-of-balances rule with the initial balance field VL_SLD_INI, its indicator
 * field IND_DC_INI and the initial-balance message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoSomaSaldoInicial extends
		RegraValidacaoSomaSaldoAbstrata {

	@Override
	protected String getCampo() {
		return "VL_SLD_INI";
	}

	@Override
	protected String getCampoIndDc() {
		return "IND_DC_INI";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_INICIAL.name();
	}

}
