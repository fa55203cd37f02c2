/*
 * Supplies TIP_ENT as the field name for the inherited FORMA_TRIB fill check.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

public class RegraPreencherImuneTipEnt extends RegraPreencherImuneAbstrata {
	
	@Override
	public String getNomeCampo() {
		return "TIP_ENT";
	}
}
