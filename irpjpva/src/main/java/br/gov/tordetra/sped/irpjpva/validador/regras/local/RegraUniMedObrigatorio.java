/*
 * Requires UNI_MED to be filled when TIP_IMP is exactly 01, using the X320 base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraUniMedObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "UNI_MED";
	}

	@Override
	public String getValoresComparacao() {
		return "01";
	}

}
