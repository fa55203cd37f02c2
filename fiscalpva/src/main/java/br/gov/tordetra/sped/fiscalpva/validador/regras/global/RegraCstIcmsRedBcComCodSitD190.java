/*
 * Aims the VL_RED_BC warning check at child D190 under parent D100.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsRedBcComCodSitD190 extends RegraCstIcmsRedBcComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D190";
	}

	@Override
	public String getRegistroPai() {
		return "D100";
	}
}
