/*
 * Supplies FORMA_APUR_I as the field name for the inherited FORMA_TRIB fill check.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

public class RegraPreencherImuneFormaApurI extends RegraPreencherImuneAbstrata {

	@Override
	public String getNomeCampo() {
		return "FORMA_APUR_I";
	}
}
