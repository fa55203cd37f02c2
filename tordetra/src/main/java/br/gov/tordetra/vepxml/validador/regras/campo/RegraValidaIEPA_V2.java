package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Pará: 9 dígitos começando por 15; módulo 11 com pesos 9 a 2 (resto 0 ou 1 dá 0). */
public class RegraValidaIEPA_V2 extends RegraValidaIEAbstrata {

	public RegraValidaIEPA_V2() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// The prefix 15 is checked first, then the usual modulo 11 with weights 9 to 2.
		return numerico(ie, 9) && ie.startsWith("15") && dvModulo11(ie, pesosDecrescentes(9)) == digito(ie, 8);
	}
}
