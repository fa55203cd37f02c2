/*
 * Plugs VAL_DEBD and the VL_DEB_MF field into the shared auxiliary balancete rule, reusing the
 * auxiliary debit message id for its errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoValorDebBalanceteMF extends
		RegraValidacaoValorDebCredBalanceteAuxAbstrata {

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_DEB_BALANCETE_AUX.name();
	}

	@Override
	protected String getCampoBcte() {
		return "VAL_DEBD";
	}

	@Override
	protected String getCampoSld() {
		return "VL_DEB_MF";
	}

}
