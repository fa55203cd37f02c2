/*
 * Aims the CST/ICMS-field warning check at child 1510 under parent 1500.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSit1510 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "1510";
	}

	@Override
	public String getRegistroPai() {
		return "1500";
	}
}
