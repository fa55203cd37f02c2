/*
 * Applies the base CPF/CNPJ check to the field named IDENT_CPF_CNPJ.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraValidaCpfCnpj0930 extends RegraValidaCpfCnpjAbstrata {

	public static final String NOME_CAMPO = "IDENT_CPF_CNPJ";

	@Override
	protected String getNomeCampo() {
		return NOME_CAMPO;
	}

}
