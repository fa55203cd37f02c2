/*
 * Applies the numeric movement rule to VL_IMOB_ICMS_OP, so only a non-zero value is reported.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreenchimentoPorMovimentacaoVlImobICMSOpA4E3V1 extends RegraPreenchimentoPorMovimentacaoA4E3V1 {
	@Override
	public String getCampo() {
		return "VL_IMOB_ICMS_OP";
	}
}
