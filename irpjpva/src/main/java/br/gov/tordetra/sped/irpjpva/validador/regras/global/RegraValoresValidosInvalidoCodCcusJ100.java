/*
 * Configures RegraDatasourcePersistente with the field COD_CCUS, J100 as source record, its
 * COD_CCUS field as source field, and the message MSG_VALORES_VALIDOS_INVALIDO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraValoresValidosInvalidoCodCcusJ100 extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "COD_CCUS";
	}

	@Override
	protected String getFonte() {
		return "J100";
	}

	@Override
	protected String getCampoFonte() {
		return "COD_CCUS";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name();
	}

}
