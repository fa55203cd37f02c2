/*
 * Aims the CST/ICMS-field warning check at child C590 under parent C500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitC590 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "C590";
	}

	@Override
	public String getRegistroPai() {
		return "C500";
	}
}
