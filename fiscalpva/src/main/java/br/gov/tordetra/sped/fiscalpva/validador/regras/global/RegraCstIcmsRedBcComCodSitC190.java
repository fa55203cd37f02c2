/*
 * Aims the VL_RED_BC warning check at child C190 under parent C100.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsRedBcComCodSitC190 extends RegraCstIcmsRedBcComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "C190";
	}

	@Override
	public String getRegistroPai() {
		return "C100";
	}
}
