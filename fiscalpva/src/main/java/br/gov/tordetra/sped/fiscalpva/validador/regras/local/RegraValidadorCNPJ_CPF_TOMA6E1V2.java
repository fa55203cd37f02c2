/*
 * Applies the digits-first CNPJ/CPF check to the CNPJ_CPF_TOM field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidadorCNPJ_CPF_TOMA6E1V2 extends RegraValidadorCNPJouCPFA6E1V2Abstrata{

	@Override
	public String getCampoCNPJ() {
		return "CNPJ_CPF_TOM";
	}
	
}
