/*
 * Ties the base rule to the M300, M310 and M312 record names and the M312 message id, so the
 * shared query and warnings use that trio.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraRegistroM312Obrigatorio extends RegraRegistroM312M362Obrigatorio {
	
	protected String getM300ouM350() {
		return "M300";
	}
	
	protected String getM310ouM360() {
		return "M310";
	}

	protected String getM312ouM362() {
		return "M312";
	}
	
	protected String getMensagem() {
		return MensagensValidador.MSG_REGISTRO_M312_OBRIGATORIO.name();
	}

}
