/*
 * Supplies APUR_CSLL as the field name for the inherited FORMA_TRIB fill check.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

public class RegraPreencherImuneApurCsll extends RegraPreencherImuneAbstrata {

	@Override
	public String getNomeCampo() {
		return "APUR_CSLL";
	}
}
