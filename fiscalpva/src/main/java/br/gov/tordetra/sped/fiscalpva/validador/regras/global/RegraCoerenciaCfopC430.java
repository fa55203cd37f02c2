/*
 * Binds item register C430 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopC430 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "C430";
	}

}
