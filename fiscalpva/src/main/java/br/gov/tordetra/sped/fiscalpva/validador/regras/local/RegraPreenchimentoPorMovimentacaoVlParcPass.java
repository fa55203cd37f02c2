/*
 * Applies the plain movement rule to VL_PARC_PASS, so any filled value is reported.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreenchimentoPorMovimentacaoVlParcPass extends RegraPreenchimentoPorMovimentacao {
	@Override
	public String getCampo() {
		return "VL_PARC_PASS";
	}
}
