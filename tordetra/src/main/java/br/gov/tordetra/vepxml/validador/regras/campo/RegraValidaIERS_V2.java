package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Rio Grande do Sul: 10 dígitos; módulo 11 com pesos 2,9..2 (10 ou 11 dá 0). */
public class RegraValidaIERS_V2 extends RegraValidaIEAbstrata {

	public RegraValidaIERS_V2() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 10 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// Weights 2,9..2 cover the first 9 digits; index 9 holds the check digit.
		return numerico(ie, 10) && dvModulo11(ie, new int[] { 2, 9, 8, 7, 6, 5, 4, 3, 2 }) == digito(ie, 9);
	}
}
