/*
 * Binds item register C510 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC510 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C510";
	}

}
