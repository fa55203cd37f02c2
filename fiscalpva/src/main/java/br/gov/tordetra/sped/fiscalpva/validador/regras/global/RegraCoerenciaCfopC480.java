/*
 * Binds item register C480 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC480 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C480";
	}

}
