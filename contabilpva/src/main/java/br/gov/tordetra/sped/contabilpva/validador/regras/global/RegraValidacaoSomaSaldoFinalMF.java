/*
 * Supplies the functional-currency sum rule with VL_SLD_FIN_MF and IND_DC_FIN_MF, and reuses the
 * final-balance auxiliary message id for its errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoSomaSaldoFinalMF extends
RegraValidacaoSomaSaldoAuxAbstrata {

	@Override
	protected String getCampo() {
		return "VL_SLD_FIN_MF";
	}

	@Override
	protected String getCampoIndDc() {
		return "IND_DC_FIN_MF";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_FINAL_AUX
				.name();
	}
}
