package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de São Paulo: 12 dígitos (dígitos na 9ª e 12ª posições, restos de módulo 11 com pesos 1,3..8,10 e 3,2,10..2) ou produtor rural P + 12 dígitos (dígito na 9ª posição após o P). */
public class RegraValidaIESP extends RegraValidaIEAbstrata {

	public RegraValidaIESP() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 12 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (numerico(ie, 12)) {
			// % 11 % 10 turns remainder 10 into 0. dv1 weighs indices 0 to 7; dv2 weighs 0 to 10,
			// including dv1 at index 8.
			int dv1 = soma(ie, new int[] { 1, 3, 4, 5, 6, 7, 8, 10 }) % 11 % 10;
			int dv2 = soma(ie, new int[] { 3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2 }) % 11 % 10;
			return dv1 == digito(ie, 8) && dv2 == digito(ie, 11);
		}
		// A lower-case p is accepted too. The rural producer form has only the first check digit.
		if (ie != null && ie.length() == 13 && Character.toUpperCase(ie.charAt(0)) == 'P' && numerico(ie.substring(1), 12)) {
			String numero = ie.substring(1);
			return soma(numero, new int[] { 1, 3, 4, 5, 6, 7, 8, 10 }) % 11 % 10 == digito(numero, 8);
		}
		return false;
	}
}
