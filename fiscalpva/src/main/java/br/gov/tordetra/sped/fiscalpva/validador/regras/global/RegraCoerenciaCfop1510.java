/*
 * Binds item register 1510 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfop1510 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "1510";
	}

}
