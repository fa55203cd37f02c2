package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Roraima: 9 dígitos começando por 24; dígito = soma com pesos 1 a 8, módulo 9. */
public class RegraValidaIERR extends RegraValidaIEAbstrata {

	public RegraValidaIERR() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 9) || !ie.startsWith("24")) {
			return false;
		}
		// Weights 1 to 8 cover the first 8 digits. The remainder is 0 to 8, so a check digit of 9
		// never matches.
		return soma(ie, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }) % 9 == digito(ie, 8);
	}
}
