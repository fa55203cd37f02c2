/*
 * Applies the numeric movement rule to NUM_PARC, so only a non-zero value is reported.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreenchimentoPorMovimentacaoNumParcA4E3V1 extends RegraPreenchimentoPorMovimentacaoA4E3V1 {
	@Override
	public String getCampo() {
		return "NUM_PARC";
	}
}
