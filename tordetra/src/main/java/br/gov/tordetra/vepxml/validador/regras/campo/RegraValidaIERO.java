package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Rondônia: 14 dígitos (pesos 6..2,9..2 sobre 13) ou o formato antigo de 9 (pesos 6..2 sobre os dígitos 4 a 8); dígito = 11 - resto, maior que 9 perde 10. */
public class RegraValidaIERO extends RegraValidaIEAbstrata {

	public RegraValidaIERO() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 14, 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		int dv;
		int posicao;
		if (numerico(ie, 14)) {
			dv = 11 - soma(ie, new int[] { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }) % 11;
			posicao = 13;
		} else if (numerico(ie, 9)) {
			// Old format: only indices 3 to 7 are weighed, so the first three digits stay out of
			// the sum.
			dv = 11 - soma(ie.substring(3), new int[] { 6, 5, 4, 3, 2 }) % 11;
			posicao = 8;
		} else {
			return false;
		}
		// 11 - remainder ranges from 1 to 11: 10 becomes 0 and 11 becomes 1.
		return (dv > 9 ? dv - 10 : dv) == digito(ie, posicao);
	}
}
