/*
 * Relaxes the parent's CNPJ check to the first 8 characters, and treats any value shorter than 8
 * characters as a match.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraComparaCnpjCFe17001V1 extends RegraComparaCnpjCFe {

	@Override
	protected boolean comparaCnpj(final String cnpj0000, final String cnpjRegistroAtual) {
		if (cnpj0000.length() < 8 || cnpjRegistroAtual.length() < 8) {
			return true;
		}
		return cnpj0000.substring(0, 8).equals(cnpjRegistroAtual.substring(0, 8));
	}

}
