package br.gov.tordetra.vepxml.validador.regras.campo;

/** Inscrição estadual de Pernambuco: 9 dígitos (e-Fisco: dois dígitos por módulo 11, pesos 8 a 2 e 9 a 2) ou 14 dígitos (CACEPE: pesos 5..1,9..2, dígito maior que 9 perde 10). */
public class RegraValidaIEPE extends RegraValidaIEAbstrata {

	public RegraValidaIEPE() {
	}

	@Override
	protected int[] getTamanhos() {
		return new int[] { 14, 9 };
	}

	@Override
	protected boolean validaInscricao(String ie) {
		if (numerico(ie, 9)) {
			// dv1 weighs the first 7 digits with 8 to 2; dv2 weighs the first 8, including dv1,
			// with 9 to 2.
			int dv1 = dvModulo11(ie, pesosDecrescentes(8));
			int dv2 = dvModulo11(ie, pesosDecrescentes(9));
			return dv1 == digito(ie, 7) && dv2 == digito(ie, 8);
		}
		if (numerico(ie, 14)) {
			int dv = 11 - soma(ie, new int[] { 5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2 }) % 11;
			// 11 - remainder ranges from 1 to 11: 10 becomes 0 and 11 becomes 1.
			return (dv > 9 ? dv - 10 : dv) == digito(ie, 13);
		}
		return false;
	}
}
