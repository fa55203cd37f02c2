package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Alagoas: 9 dígitos começando por 24; dígito = (soma com pesos 9 a 2) x 10 módulo 11 (10 dá 0). */
public class RegraValidaIEAL extends RegraValidaIEAbstrata {

	public RegraValidaIEAL() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (!numerico(ie, 9) || !ie.startsWith("24")) {
			return false;
		}
		// Weights 9 to 2 cover the first 8 digits. Multiplying by 10 before the modulo gives 0 to
		// 10, and only 10 is folded to 0.
		int dv = (soma(ie, pesosDecrescentes(9)) * 10) % 11;
		return (dv == 10 ? 0 : dv) == digito(ie, 8);
	}
}
