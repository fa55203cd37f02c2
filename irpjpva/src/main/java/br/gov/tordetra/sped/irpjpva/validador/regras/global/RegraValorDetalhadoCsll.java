/*
 * Runs the shared detailed-value check with M355 from getRegParteB and M360 from
 * getRegContaContabil.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

public class RegraValorDetalhadoCsll extends RegraValorDetalhadoBase {

	@Override
	protected String getRegParteB() {
		return "M355";
	}

	@Override
	protected String getRegContaContabil() {
		return "M360";
	}

}
