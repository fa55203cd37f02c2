/*
 * Applies the cleaning CPF/CNPJ check to the field CPF_CNPJ.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraValidaCpfCnpjY600Y611V2 extends RegraValidaCpfCnpjV2Abstrata {

	@Override
	protected String getNomeCampo() {
		return "CPF_CNPJ";
	}

}
