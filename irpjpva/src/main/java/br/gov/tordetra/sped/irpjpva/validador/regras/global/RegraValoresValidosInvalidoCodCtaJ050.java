/*
 * Configures RegraDatasourcePersistente with the field COD_CTA, J050 as source record, its COD_CTA
 * field as source field, and the message MSG_VALORES_VALIDOS_INVALIDO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraValoresValidosInvalidoCodCtaJ050 extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "COD_CTA";
	}

	@Override
	protected String getFonte() {
		return "J050";
	}

	@Override
	protected String getCampoFonte() {
		return "COD_CTA";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name();
	}

}
