package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Maranhão: 9 dígitos começando por 12; módulo 11 com pesos 9 a 2 (resto 0 ou 1 dá 0). */
public class RegraValidaIEMA extends RegraValidaIEAbstrata {

	public RegraValidaIEMA() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// The prefix 12 is checked before the digit; the rest matches the shared 9-digit rule.
		return numerico(ie, 9) && ie.startsWith("12") && dvModulo11(ie, pesosDecrescentes(9)) == digito(ie, 8);
	}
}
