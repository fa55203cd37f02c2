package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Mato Grosso do Sul: 9 dígitos começando por 28 ou 50; pesos 9 a 2; resto 0 dá 0, senão 11 - resto (maior que 9 dá 0). */
public class RegraValidaIEMS extends RegraValidaIEAbstrata {

	public RegraValidaIEMS() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 9) || !(ie.startsWith("28") || ie.startsWith("50"))) {
			return false;
		}
		int resto = soma(ie, pesosDecrescentes(9)) % 11;
		int dv = resto == 0 ? 0 : 11 - resto;
		// Remainder 1 gives 10, which is folded to 0. Remainder 0 is handled apart, so 11 never
		// arises.
		return (dv > 9 ? 0 : dv) == digito(ie, 8);
	}
}
