/*
 * Configures the abstract X320 mandatory-field rule for COD_NCM with comparison value "01".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraCodNcmObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "COD_NCM";
	}

	@Override
	public String getValoresComparacao() {
		return "01";
	}
}
