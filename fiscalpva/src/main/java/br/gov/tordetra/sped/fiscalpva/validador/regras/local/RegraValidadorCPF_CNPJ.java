/*
 * Applies the CNPJ/CPF check, without a digits-only test, to CPF_CNPJ.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidadorCPF_CNPJ extends RegraValidadorCNPJouCPFAbstrata{

	@Override
	public String getCampoCNPJ() {
		return "CPF_CNPJ";
	}

}
