/*
 * Configures the inherited X320 mandatory-field rule with the field TIP_MOEDA and the single
 * comparison value "04".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraTipMoedaObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	public RegraTipMoedaObrigatorio() {
	}

	@Override
	public String getNomeCampo() {
		return "TIP_MOEDA";
	}

	@Override
	public String getValoresComparacao() {
		return "04";
	}

}
