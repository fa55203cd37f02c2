package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Tocantins: 9 dígitos, ou o formato antigo de 11 com o tipo (01, 02, 03 ou 99) na 3ª e 4ª posições, fora do cálculo; módulo 11 com pesos 9 a 2 (resto 0 ou 1 dá 0). */
public class RegraValidaIETO extends RegraValidaIEAbstrata {

	public RegraValidaIETO() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 11, 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		String base;
		if (numerico(ie, 9)) {
			base = ie;
		} else if (numerico(ie, 11)) {
			String tipo = ie.substring(2, 4);
			// Any other type fails before the digit is computed.
			if (!tipo.equals("01") && !tipo.equals("02") && !tipo.equals("03") && !tipo.equals("99")) {
				return false;
			}
			// Dropping indices 2 and 3 leaves 9 digits, so both formats share one calculation.
			base = ie.substring(0, 2) + ie.substring(4);
		} else {
			return false;
		}
		return dvModulo11(base, pesosDecrescentes(9)) == digito(base, 8);
	}
}
