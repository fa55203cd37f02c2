/*
 * Sets up RegraDatasourcePersistente to check the IDENTIFICADOR field of the validated record
 * against the IDENTIFICADOR field of X365 records, reporting under MSG_VALORES_VALIDOS_INVALIDO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraValoresValidosInvalidoIdentificadorX365 extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "IDENTIFICADOR";
	}
	
	@Override
	protected String getFonte() {
		return "X365";
	}

	@Override
	protected String getCampoFonte() {
		return "IDENTIFICADOR";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name();
	}

}
