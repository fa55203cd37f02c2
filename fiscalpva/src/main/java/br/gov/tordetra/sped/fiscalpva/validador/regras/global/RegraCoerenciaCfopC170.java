/*
 * Binds item register C170 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC170 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C170";
	}

}
