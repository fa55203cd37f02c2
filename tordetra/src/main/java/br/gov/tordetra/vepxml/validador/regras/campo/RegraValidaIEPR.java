package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Paraná: 10 dígitos; dois dígitos por módulo 11 (pesos 3,2,7..2 e 4,3,2,7..2; resto 0 ou 1 dá 0). */
public class RegraValidaIEPR extends RegraValidaIEAbstrata {

	public RegraValidaIEPR() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 10 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 10)) {
			return false;
		}
		// dv1 covers the first 8 digits; dv2 covers the first 9, including the input's dv1
		// position.
		int dv1 = dvModulo11(ie, new int[] { 3, 2, 7, 6, 5, 4, 3, 2 });
		int dv2 = dvModulo11(ie, new int[] { 4, 3, 2, 7, 6, 5, 4, 3, 2 });
		return dv1 == digito(ie, 8) && dv2 == digito(ie, 9);
	}
}
