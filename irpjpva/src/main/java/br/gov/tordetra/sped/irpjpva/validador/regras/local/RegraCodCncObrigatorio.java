/*
 * Configures the abstract X320 mandatory-field rule for COD_CNC with comparison value "04".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraCodCncObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "COD_CNC";
	}

	@Override
	public String getValoresComparacao() {
		return "04";
	}
}
