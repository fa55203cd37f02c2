/*
 * Runs the shared detailed-value check with M305 from getRegParteB and M310 from
 * getRegContaContabil.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

public class RegraValorDetalhado extends RegraValorDetalhadoBase {

	@Override
	protected String getRegParteB() {
		return "M305";
	}

	@Override
	protected String getRegContaContabil() {
		return "M310";
	}

}
