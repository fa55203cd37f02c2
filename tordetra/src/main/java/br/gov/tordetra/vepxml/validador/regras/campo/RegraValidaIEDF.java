package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * Inscrição estadual do Distrito Federal: 13 dígitos começando por 07; dois dígitos verificadores por
 * módulo 11 (pesos 4,3,2,9..2 e 5,4,3,2,9..2; 10 ou 11 dá 0).
 */
public class RegraValidaIEDF extends RegraValidaIEAbstrata {

	public RegraValidaIEDF() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 13 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// The last two characters are compared as text with both computed digits at once.
		return numerico(ie, 13) && ie.startsWith("07") && ie.substring(11).equals(calcularDV(ie));
	}

	/** Os dois dígitos verificadores dos 11 primeiros dígitos da inscrição. */
	public String calcularDV(String ie) {
		// Expects at least 11 digit characters. dv2 weighs the computed dv1, not the input's digit
		// at index 11.
		int dv1 = dvModulo11(ie, new int[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 });
		String comDv1 = ie.substring(0, 11) + dv1;
		int dv2 = dvModulo11(comDv1, new int[] { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 });
		return "" + dv1 + dv2;
	}
}
