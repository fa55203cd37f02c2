/*
 * Aims the CST/ICMS-field warning check at child C170 under parent C100.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitC170 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "C170";
	}

	@Override
	public String getRegistroPai() {
		return "C100";
	}
}
