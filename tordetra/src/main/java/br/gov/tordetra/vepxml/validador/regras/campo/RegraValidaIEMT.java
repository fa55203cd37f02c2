package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Mato Grosso: 11 dígitos (completada com zeros à esquerda); módulo 11 com pesos 3,2,9..2 (resto 0 ou 1 dá 0). */
public class RegraValidaIEMT extends RegraValidaIEAbstrata {

	public RegraValidaIEMT() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 11 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (ie == null || ie.length() > 11 || !ie.matches("[0-9]+")) {
			return false;
		}
		// Shorter numbers are padded with zeros to 11, so "123" is checked as "00000000123". Empty
		// is already rejected by the regex.
		String v = "00000000000".substring(ie.length()) + ie;
		return dvModulo11(v, new int[] { 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 }) == digito(v, 10);
	}
}
