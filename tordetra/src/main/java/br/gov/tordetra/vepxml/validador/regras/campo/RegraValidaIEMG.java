package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Minas Gerais: 13 dígitos. Primeiro dígito: com um 0 inserido após o município, pesos 1 e 2 alternados, somando os algarismos dos produtos, complemento para a dezena seguinte. Segundo: módulo 11 com pesos 3,2,11..2. */
public class RegraValidaIEMG extends RegraValidaIEAbstrata {

	public RegraValidaIEMG() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 13 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 13)) {
			return false;
		}
		// Builds 12 digits: the first 3, an inserted 0, then indices 3 to 10, leaving out the
		// check digits.
		String comZero = ie.substring(0, 3) + "0" + ie.substring(3, 11);
		int soma = 0;
		for (int i = 0; i < 12; i++) {
			int produto = digito(comZero, i) * (i % 2 == 0 ? 1 : 2);
			// A two-digit product adds its digits: 8 x 2 = 16 counts as 7.
			soma += produto / 10 + produto % 10;
		}
		// The outer % 10 maps a sum ending in 0 to digit 0 rather than 10.
		int dv1 = (10 - soma % 10) % 10;
		if (dv1 != digito(ie, 11)) {
			return false;
		}
		// Runs only after dv1 matched, so the input's index 11 can stand in for dv1.
		int dv2 = dvModulo11(ie, new int[] { 3, 2, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 });
		return dv2 == digito(ie, 12);
	}
}
