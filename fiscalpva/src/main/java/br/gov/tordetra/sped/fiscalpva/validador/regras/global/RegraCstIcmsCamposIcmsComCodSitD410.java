/*
 * Targets child D410 under parent D400, the parent that makes the base class run its alternative
 * query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCstIcmsCamposIcmsComCodSitD410 extends RegraCstIcmsCamposIcmsComCodSitAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D410";
	}

	@Override
	public String getRegistroPai() {
		return "D400";
	}
}
