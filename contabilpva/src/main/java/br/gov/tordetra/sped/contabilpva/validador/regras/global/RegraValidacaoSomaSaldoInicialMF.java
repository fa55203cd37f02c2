/*
 * Supplies the functional-currency sum rule with VL_SLD_INI_MF and IND_DC_INI_MF, and reuses the
 * initial-balance auxiliary message id for its errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoSomaSaldoInicialMF extends
		RegraValidacaoSomaSaldoAuxAbstrata {

	@Override
	protected String getCampo() {
		return "VL_SLD_INI_MF";
	}

	@Override
	protected String getCampoIndDc() {
		return "IND_DC_INI_MF";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_INICIAL_AUX
				.name();
	}
}
