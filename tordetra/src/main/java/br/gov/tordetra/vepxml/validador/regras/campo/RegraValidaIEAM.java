package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Amazonas: 9 dígitos; pesos 9 a 2; soma menor que 11 dá 11 - soma, senão módulo 11 (resto 0 ou 1 dá 0). */
public class RegraValidaIEAM extends RegraValidaIEAbstrata {

	public RegraValidaIEAM() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 9)) {
			return false;
		}
		int soma = soma(ie, pesosDecrescentes(9));
		int dv;
		// A sum under 11 skips the remainder rule: a sum of 5 expects digit 6.
		if (soma < 11) {
			dv = 11 - soma;
		} else {
			int resto = soma % 11;
			dv = resto <= 1 ? 0 : 11 - resto;
		}
		return dv == digito(ie, 8);
	}
}
