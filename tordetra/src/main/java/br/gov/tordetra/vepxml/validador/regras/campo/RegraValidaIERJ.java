package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Rio de Janeiro: 8 dígitos; módulo 11 com pesos 2,7..2 (resto 0 ou 1 dá 0). */
public class RegraValidaIERJ extends RegraValidaIEAbstrata {

	public RegraValidaIERJ() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 8 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// Weights 2,7..2 cover the first 7 digits; index 7 is the check digit.
		return numerico(ie, 8) && dvModulo11(ie, new int[] { 2, 7, 6, 5, 4, 3, 2 }) == digito(ie, 7);
	}
}
