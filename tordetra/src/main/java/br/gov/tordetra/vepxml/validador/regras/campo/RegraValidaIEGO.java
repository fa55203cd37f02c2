package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Goiás: 9 dígitos começando por 10, 11, 15 ou 20 a 29; módulo 11 com pesos 9 a 2; resto 1 dá 1 na faixa 10103105 a 10119997 e 0 fora dela. */
public class RegraValidaIEGO extends RegraValidaIEAbstrata {

	public RegraValidaIEGO() {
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
		int prefixo = Integer.parseInt(ie.substring(0, 2));
		// Any other prefix fails before the digit is computed.
		if (prefixo != 10 && prefixo != 11 && prefixo != 15 && (prefixo < 20 || prefixo > 29)) {
			return false;
		}
		String base = ie.substring(0, 8);
		// Inscrição tratada à parte na regra publicada: aceita dígito 0 ou 1.
		if (base.equals("11094402")) {
			return digito(ie, 8) == 0 || digito(ie, 8) == 1;
		}
		int resto = soma(ie, pesosDecrescentes(9)) % 11;
		int dv;
		if (resto == 0) {
			dv = 0;
		} else if (resto == 1) {
			// Only remainder 1 depends on the range: the first 8 digits decide whether it gives 1
			// or 0.
			long numero = Long.parseLong(base);
			dv = numero >= 10103105L && numero <= 10119997L ? 1 : 0;
		} else {
			dv = 11 - resto;
		}
		return dv == digito(ie, 8);
	}
}
