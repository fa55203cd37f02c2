/*
 * Binds item register C610 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC610 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C610";
	}

}
