package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * Inscrição estadual da Bahia, com 8 ou 9 dígitos e os dois dígitos verificadores no fim. O módulo vem
 * do primeiro dígito (8 dígitos) ou do segundo (9 dígitos): 0 a 5 e 8, módulo 10; 6, 7 e 9, módulo 11.
 * O segundo dígito verificador é calculado primeiro, sobre a base; o primeiro, sobre a base mais o segundo.
 */
public class RegraValidaIEBA_V2 extends RegraValidaIEAbstrata {

	public RegraValidaIEBA_V2() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9, 8 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!(numerico(ie, 8) || numerico(ie, 9))) {
			return false;
		}
		int tamanho = ie.length();
		int tamanhoBase = tamanho - 2;
		// The digit that picks the modulus is the first one for 8 digits and the second one for 9.
		char indicador = ie.charAt(tamanho == 8 ? 0 : 1);
		boolean modulo10 = "0123458".indexOf(indicador) >= 0;
		String base = ie.substring(0, tamanhoBase);
		// dv2 comes first, over the base alone with weights tamanhoBase+1 down to 2. dv1 follows,
		// over the base plus dv2. For 8 digits that means weights 7..2, then 8..2.
		int dv2 = calcular(base, pesosDecrescentes(tamanhoBase + 1), modulo10);
		int dv1 = calcular(base + dv2, pesosDecrescentes(tamanhoBase + 2), modulo10);
		return dv1 == digito(ie, tamanho - 2) && dv2 == digito(ie, tamanho - 1);
	}

	private static int calcular(String numero, int[] pesos, boolean modulo10) {
		int soma = soma(numero, pesos);
		if (modulo10) {
			int resto = soma % 10;
			// Remainder 0 gives 0, so the digit stays between 0 and 9.
			return resto == 0 ? 0 : 10 - resto;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
