package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual do Acre: 13 dígitos começando por 01; dois dígitos por módulo 11 (pesos 4,3,2,9..2 e 5,4,3,2,9..2). */
public class RegraValidaIEAC extends RegraValidaIEAbstrata {

	public RegraValidaIEAC() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 13 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 13) || !ie.startsWith("01")) {
			return false;
		}
		int dv1 = dvModulo11(ie, new int[] { 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 });
		// The second sum reads index 11 from the input, not dv1; the two agree whenever the final
		// check passes.
		int dv2 = dvModulo11(ie, new int[] { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 });
		return dv1 == digito(ie, 11) && dv2 == digito(ie, 12);
	}
}
