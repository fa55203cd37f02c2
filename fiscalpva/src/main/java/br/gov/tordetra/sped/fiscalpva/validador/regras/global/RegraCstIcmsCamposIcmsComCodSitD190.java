/*
 * Aims the CST/ICMS-field warning check at child D190 under parent D100.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitD190 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D190";
	}

	@Override
	public String getRegistroPai() {
		return "D100";
	}
}
