/*
 * Applies the plain movement rule to NUM_PARC, so any filled value is reported.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreenchimentoPorMovimentacaoNumParc extends RegraPreenchimentoPorMovimentacao {
	@Override
	public String getCampo() {
		return "NUM_PARC";
	}
}
