/*
 * Plugs the credit names into the shared balancete rule: VAL_CREDD from getCampoBcte, VL_CRED from
 * getCampoSld, and the credit balancete message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoValorCredBalancete extends
		RegraValidacaoValorDebCredBalanceteAbstrata {

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_CRED_BALANCETE.name();
	}

	@Override
	protected String getCampoBcte() {
		return "VAL_CREDD";
	}

	@Override
	protected String getCampoSld() {
		return "VL_CRED";
	}

}
