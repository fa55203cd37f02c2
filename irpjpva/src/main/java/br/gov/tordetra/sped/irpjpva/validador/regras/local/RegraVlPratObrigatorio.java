/*
 * Requires VL_PRAT to be filled when TIP_IMP is 01, 02 or 03.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraVlPratObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_PRAT";
	}

	@Override
	public String getValoresComparacao() {
		return "01|02|03";
	}

}
