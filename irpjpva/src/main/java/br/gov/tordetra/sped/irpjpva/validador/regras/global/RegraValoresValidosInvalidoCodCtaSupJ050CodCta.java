/*
 * Sets up RegraDatasourcePersistente to check the COD_CTA_SUP field of the validated record
 * against the COD_CTA field of J050 records, reporting under MSG_VALORES_VALIDOS_INVALIDO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraValoresValidosInvalidoCodCtaSupJ050CodCta extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "COD_CTA_SUP";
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
