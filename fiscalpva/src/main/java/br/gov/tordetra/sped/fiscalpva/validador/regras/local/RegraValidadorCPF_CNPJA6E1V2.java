/*
 * Applies the digits-first CNPJ/CPF check to the CPF_CNPJ field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidadorCPF_CNPJA6E1V2 extends RegraValidadorCNPJouCPFA6E1V2Abstrata{

	@Override
	public String getCampoCNPJ() {
		return "CPF_CNPJ";
	}

}
