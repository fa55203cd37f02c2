/*
 * Aims the CST/ICMS-field warning check at child D590 under parent D500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitD590 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D590";
	}

	@Override
	public String getRegistroPai() {
		return "D500";
	}
}
