/*
 * Configures RegraDatasourcePersistente with the field COD_CTA_B_CTP, M010 as source record, its
 * differently named COD_CTA_B field as source field, and MSG_VALORES_VALIDOS_INVALIDO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraValoresValidosInvalidoCodCtaBCtpM010CodCtaB extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "COD_CTA_B_CTP";
	}

	@Override
	protected String getFonte() {
		return "M010";
	}

	@Override
	protected String getCampoFonte() {
		return "COD_CTA_B";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name();
	}

}
