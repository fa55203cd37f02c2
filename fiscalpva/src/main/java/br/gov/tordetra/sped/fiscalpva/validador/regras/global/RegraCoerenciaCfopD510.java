/*
 * Binds item register D510 into the shared CFOP coherence query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraCoerenciaCfopD510 extends RegraCoerenciaCfop {

	@Override
	public String getRegistroItem() {
		return "D510";
	}

}
