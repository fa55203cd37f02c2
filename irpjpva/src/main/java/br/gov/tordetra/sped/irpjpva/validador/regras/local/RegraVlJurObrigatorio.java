/*
 * Requires VL_JUR to be filled when TIP_IMP is exactly 04.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraVlJurObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_JUR";
	}

	@Override
	public String getValoresComparacao() {
		return "04";
	}

}
