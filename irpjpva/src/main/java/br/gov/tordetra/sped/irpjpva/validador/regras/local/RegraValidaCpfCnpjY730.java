/*
 * Applies the base CPF/CNPJ check to the field named DESTINATARIO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraValidaCpfCnpjY730 extends RegraValidaCpfCnpjAbstrata {
	public static final String NOME_CAMPO = "DESTINATARIO";

	@Override
	protected String getNomeCampo() {
		return NOME_CAMPO;
	}
}
