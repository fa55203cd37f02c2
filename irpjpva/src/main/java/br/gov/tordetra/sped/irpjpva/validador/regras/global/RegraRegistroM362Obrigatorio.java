/*
 * Ties the base rule to the M350, M360 and M362 record names and the M362 message id, so the
 * shared query and warnings use that trio.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraRegistroM362Obrigatorio extends RegraRegistroM312M362Obrigatorio {
	
	protected String getM300ouM350() {
		return "M350";
	}
	
	protected String getM310ouM360() {
		return "M360";
	}

	protected String getM312ouM362() {
		return "M362";
	}
	
	protected String getMensagem() {
		return MensagensValidador.MSG_REGISTRO_M362_OBRIGATORIO.name();
	}

}
