/*
 * Makes getCampoCNPJ return CNPJ_CPF for the inherited RegraValidadorCNPJouCPFA6E1V2Abstrata rule.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidadorCNPJ_CPFA6E1V2 extends RegraValidadorCNPJouCPFA6E1V2Abstrata { 

	@Override
	public String getCampoCNPJ() {
		return "CNPJ_CPF";
	}

}
