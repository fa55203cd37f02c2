/*
 * Supplies the two hooks RegraAbrangerPeriodoAbstrata asks for: a null complement and this rule's
 * own message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class _RegraAbrangerPeriodoIcmsOp_K100 extends RegraAbrangerPeriodoAbstrata {

	@Override
	protected String getComplemento() {
		return null;
	}

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_ABRANGER_PERIODO_ICMS_OP_K100.name();
	}
}
