/*
 * Uses VL_TRIB_EXP as the numerator of the IND_PER_SAI ratio check and reports with the export
 * index message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraIndPerSaiExp extends RegraIndPerSaiAbstrata {
	 
	@Override
	public String getCampoVlTrib() {
		return "VL_TRIB_EXP";
	}
	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_IND_PER_SAI_EXP;
	}
	
}
