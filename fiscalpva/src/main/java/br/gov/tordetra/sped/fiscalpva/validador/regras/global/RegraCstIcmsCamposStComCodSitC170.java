/*
 * Aims the CST/ICMS-ST warning check at child C170 under parent C100.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposStComCodSitC170 extends RegraCstIcmsCamposStComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "C170";
	}

	@Override
	public String getRegistroPai() {
		return "C100";
	}
}
