/*
 * Applies the plain movement rule to VL_IMOB_ICMS_DIF, so any filled value is reported.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraPreenchimentoPorMovimentacaoVlImobICMSDif extends RegraPreenchimentoPorMovimentacao {
	@Override
	public String getCampo() {
		return "VL_IMOB_ICMS_DIF";
	}
}
