/*
 * Supplies the functional-currency sum rule with VL_SLD_INI_AUX, its indicator field
 * IND_DC_INI_AUX and the initial-balance auxiliary message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoSomaSaldoInicialAux extends
		RegraValidacaoSomaSaldoAuxAbstrata {

	@Override
	protected String getCampo() {
		return "VL_SLD_INI_AUX";
	}

	@Override
	protected String getCampoIndDc() {
		return "IND_DC_INI_AUX";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_INICIAL_AUX
				.name();
	}
}
