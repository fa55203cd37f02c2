/*
 * Plugs VAL_CREDD from getCampoBcte and VL_CRED_AUX from getCampoSld into the shared auxiliary
 * balancete rule, along with the auxiliary credit message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoValorCredBalanceteAux extends
		RegraValidacaoValorDebCredBalanceteAuxAbstrata {

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_CRED_BALANCETE_AUX.name();
	}

	@Override
	protected String getCampoBcte() {
		return "VAL_CREDD";
	}

	@Override
	protected String getCampoSld() {
		return "VL_CRED_AUX";
	}

}
