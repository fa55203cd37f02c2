/*
 * Makes getCampoCNPJ return CNPJ_CPF_TOM for the inherited RegraValidadorCNPJouCPFAbstrata rule.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidadorCNPJ_CPF_TOM extends RegraValidadorCNPJouCPFAbstrata {

	@Override
	public String getCampoCNPJ() {
		return "CNPJ_CPF_TOM";
	}

}
