/*
 * Aims the CST/ICMS-field warning check at child C510 under parent C500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitC510 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "C510";
	}

	@Override
	public String getRegistroPai() {
		return "C500";
	}
}
