/*
 * Specializes RegraIndPerSaiAbstrata by returning the field name VL_TRIB_OC and the message
 * MSG_IND_PER_SAI_OC for it to use.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraIndPerSaiOc extends RegraIndPerSaiAbstrata {

	public String getCampoVlTrib() {
		return "VL_TRIB_OC";
	}
	
	
	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_IND_PER_SAI_OC;
	}
	
}
