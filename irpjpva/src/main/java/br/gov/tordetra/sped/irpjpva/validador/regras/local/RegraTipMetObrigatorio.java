/*
 * Configures the inherited X320 mandatory-field rule with the field TIP_MET and the comparison
 * pattern "01|02|03".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraTipMetObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	public RegraTipMetObrigatorio() {
	}

	@Override
	public String getNomeCampo() {
		return "TIP_MET";
	}

	@Override
	public String getValoresComparacao() {
		return "01|02|03";
	}

}
