/*
 * Aims the CST/ICMS-field warning check at child D510 under parent D500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitD510 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D510";
	}

	@Override
	public String getRegistroPai() {
		return "D500";
	}
}
