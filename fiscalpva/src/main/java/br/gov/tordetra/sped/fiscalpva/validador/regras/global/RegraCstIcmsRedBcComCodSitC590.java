/*
 * Aims the VL_RED_BC warning check at child C590 under parent C500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsRedBcComCodSitC590 extends RegraCstIcmsRedBcComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "C590";
	}

	@Override
	public String getRegistroPai() {
		return "C500";
	}
}
