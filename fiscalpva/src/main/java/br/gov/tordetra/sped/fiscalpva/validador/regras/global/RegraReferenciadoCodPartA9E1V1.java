/*
 * Supplies a 25-pair COD_PART reference list straight to RegraReferenciadoAbstrata, so it does not
 * use the temporary-table validarRegistro of 12001. The pairs and their order match Ato004
 * exactly. A10E2V1 adds only K200, while 11001 adds C176/COD_PART_NFE_RET, K200, K280 and E313.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPartA9E1V1 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		// Returns the constant's identifier via name(), the same key the other COD_PART rules
		// return.
		return MensagensValidador.MSG_REFERENCIADO_COD_PART.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_PART";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// The size equals the 25 assignments. A new pair needs both a larger size and the next
		// free index.
		final ParametroCampoValor[] referencias = new ParametroCampoValor[25];

		referencias[0] = new ParametroCampoValor("C100", "COD_PART");
		referencias[1] = new ParametroCampoValor("C113", "COD_PART");
		referencias[2] = new ParametroCampoValor("C160", "COD_PART");
		referencias[3] = new ParametroCampoValor("C165", "COD_PART");
		// Only the COD_PART_ULT_E field of C176 is referenced.
		referencias[4] = new ParametroCampoValor("C176", "COD_PART_ULT_E");
		referencias[5] = new ParametroCampoValor("C500", "COD_PART");
		referencias[6] = new ParametroCampoValor("C510", "COD_PART");
		referencias[7] = new ParametroCampoValor("D100", "COD_PART");
		referencias[8] = new ParametroCampoValor("D130", "COD_PART_CONSG");
		referencias[9] = new ParametroCampoValor("D130", "COD_PART_RED");
		referencias[10] = new ParametroCampoValor("D140", "COD_PART_CONSG");
		referencias[11] = new ParametroCampoValor("D170", "COD_PART_CONSG");
		referencias[12] = new ParametroCampoValor("D170", "COD_PART_RED");
		referencias[13] = new ParametroCampoValor("D400", "COD_PART");
		referencias[14] = new ParametroCampoValor("D500", "COD_PART");
		referencias[15] = new ParametroCampoValor("D510", "COD_PART");
		referencias[16] = new ParametroCampoValor("E113", "COD_PART");
		referencias[17] = new ParametroCampoValor("E240", "COD_PART");
		referencias[18] = new ParametroCampoValor("G130", "COD_PART");
		referencias[19] = new ParametroCampoValor("H010", "COD_PART");
		// Unlike A10E2V1 and 11001, no K200 or K280 pair sits between H010 and 1110.
		referencias[20] = new ParametroCampoValor("1110", "COD_PART");
		referencias[21] = new ParametroCampoValor("1500", "COD_PART");
		referencias[22] = new ParametroCampoValor("1510", "COD_PART");
		referencias[23] = new ParametroCampoValor("1600", "COD_PART");
		referencias[24] = new ParametroCampoValor("1923", "COD_PART");

		return referencias;

	}

}
