/*
 * Plugs the debit names into the shared balancete rule: VAL_DEBD from getCampoBcte, VL_DEB from
 * getCampoSld, and the debit balancete message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoValorDebBalancete extends
		RegraValidacaoValorDebCredBalanceteAbstrata {

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_DEB_BALANCETE.name();
	}

	@Override
	protected String getCampoBcte() {
		return "VAL_DEBD";
	}

	@Override
	protected String getCampoSld() {
		return "VL_DEB";
	}

}
