package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Rio Grande do Norte: 9 ou 10 dígitos começando por 20; dígito = (soma com pesos decrescentes até 2) x 10 módulo 11 (10 dá 0). */
public class RegraValidaIERN extends RegraValidaIEAbstrata {

	public RegraValidaIERN() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 10, 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		int tamanho = ie == null ? 0 : ie.length();
		// numerico rejects null, so startsWith and tamanho are only used on a 9- or 10-digit
		// string.
		if (!(numerico(ie, 9) || numerico(ie, 10)) || !ie.startsWith("20")) {
			return false;
		}
		// Weights run from tamanho down to 2: 9 digits get 8 weights, 10 digits get 9.
		int dv = (soma(ie, pesosDecrescentes(tamanho)) * 10) % 11;
		return (dv == 10 ? 0 : dv) == digito(ie, tamanho - 1);
	}
}
