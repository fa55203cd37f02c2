package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Amapá: 9 dígitos começando por 03; módulo 11 com pesos 9 a 2 mais uma parcela e um dígito padrão que dependem da faixa do número. */
public class RegraValidaIEAP extends RegraValidaIEAbstrata {

	public RegraValidaIEAP() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 9) || !ie.startsWith("03")) {
			return false;
		}
		// The first 8 digits read as a number; the prefix 03 keeps it between 3000000 and 3999999.
		long numero = Long.parseLong(ie.substring(0, 8));
		int p;
		int d;
		if (numero <= 3017000L) {
			p = 5;
			d = 0;
		} else if (numero <= 3019022L) {
			p = 9;
			d = 1;
		} else {
			p = 0;
			d = 0;
		}
		// The result is 1 to 11: 10 becomes 0, and 11 becomes the range's default digit d.
		int dv = 11 - (p + soma(ie, pesosDecrescentes(9))) % 11;
		if (dv == 10) {
			dv = 0;
		} else if (dv == 11) {
			dv = d;
		}
		return dv == digito(ie, 8);
	}
}
