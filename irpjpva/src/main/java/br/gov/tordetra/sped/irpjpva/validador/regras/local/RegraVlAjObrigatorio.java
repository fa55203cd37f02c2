/*
 * Requires VL_AJ to be filled when TIP_IMP is 01, 02, 03, 04 or 05.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraVlAjObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_AJ";
	}

	@Override
	public String getValoresComparacao() {
		return "01|02|03|04|05";
	}

}
