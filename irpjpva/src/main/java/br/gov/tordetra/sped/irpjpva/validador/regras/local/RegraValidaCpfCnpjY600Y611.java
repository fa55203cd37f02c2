/*
 * Applies the base CPF/CNPJ check to the field named CPF_CNPJ.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraValidaCpfCnpjY600Y611 extends RegraValidaCpfCnpjAbstrata {

	public static final String NOME_CAMPO = "CPF_CNPJ";

	@Override
	protected String getNomeCampo() {
		return NOME_CAMPO;
	}

}
