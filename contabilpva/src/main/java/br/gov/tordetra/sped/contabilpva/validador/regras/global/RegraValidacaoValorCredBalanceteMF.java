/*
 * Plugs VAL_CREDD and the VL_CRED_MF field into the shared auxiliary balancete rule, reusing the
 * auxiliary credit message id for its errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidacaoValorCredBalanceteMF extends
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
		return "VL_CRED_MF";
	}

}
