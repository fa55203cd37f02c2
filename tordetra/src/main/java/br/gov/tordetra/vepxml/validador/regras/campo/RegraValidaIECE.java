package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Ceará: 9 dígitos; módulo 11 com pesos 9 a 2 (10 ou 11 dá 0). */
public class RegraValidaIECE extends RegraValidaIEAbstrata {

	public RegraValidaIECE() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		// numerico runs first, so the digit lookups never reach past a short string.
		return numerico(ie, 9) && dvModulo11(ie, pesosDecrescentes(9)) == digito(ie, 8);
	}
}
