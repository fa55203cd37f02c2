/*
 * Binds item register C380 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC380 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C380";
	}

}
