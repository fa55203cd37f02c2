package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de ES, PB, PI, SC e SE: 9 dígitos, módulo 11 com pesos 9 a 2 (resto 0 ou 1 dá 0). */
public class RegraValidaIeEsPbPiScSe extends RegraValidaIEAbstrata {

	public RegraValidaIeEsPbPiScSe() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// There is no prefix check, so one rule serves all five UFs.
		return numerico(ie, 9) && dvModulo11(ie, pesosDecrescentes(9)) == digito(ie, 8);
	}
}
