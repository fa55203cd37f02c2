/*
 * Aims the VL_RED_BC warning check at child D590 under parent D500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsRedBcComCodSitD590 extends RegraCstIcmsRedBcComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D590";
	}

	@Override
	public String getRegistroPai() {
		return "D500";
	}
}
