/*
 * Plugs VAL_DEBD from getCampoBcte and VL_DEB_AUX from getCampoSld into the shared auxiliary
 * balancete rule, with the auxiliary debit message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoValorDebBalanceteAux extends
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
		return "VL_DEB_AUX";
	}

}
