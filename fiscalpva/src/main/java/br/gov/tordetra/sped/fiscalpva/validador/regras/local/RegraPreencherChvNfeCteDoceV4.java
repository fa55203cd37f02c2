/*
 * Widens the models accepted for a filled CHV_DOCE key to include 62 and 66.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreencherChvNfeCteDoceV4 extends RegraPreencherChvNfeCteA13E1V2 {

	@Override
	public String getCodigoModeloParaChvDoce() {
		return "55|57|62|63|65||66|67";
	}
}
