/*
 * Binds item register C185 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC185 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C185";
	}

}
