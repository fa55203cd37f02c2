/*
 * Supplies the M300, M310 and M312 names and the M312 message to the 1002 V1 variant, which uses
 * its own query id and plain warnings.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraRegistroM312Obrigatorio1002V1 extends RegraRegistroM312M362Obrigatorio1002V1 {
	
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
