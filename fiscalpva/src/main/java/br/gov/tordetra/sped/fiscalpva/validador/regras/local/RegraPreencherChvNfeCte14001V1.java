/*
 * Replaces the inherited CHV_DOCE model-code string with a pipe-separated list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreencherChvNfeCte14001V1 extends RegraPreencherChvNfeCteA13E1V2 {

	@Override
	public String getCodigoModeloParaChvDoce() {
		return "55|57|63|65||66|67";
	}
}
