/*
 * Supplies the reference list for the COD_PART check: 29 pairs, each naming a register code and
 * the field of that register that refers to COD_PART. The error key and field name are fixed
 * strings. getReferencias builds a new array on every call, so subclasses can copy and extend it
 * without affecting later calls. Subclass 12001 prepends to this list and folds it into a chain of
 * SQL UNIONs seeded by element 0.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPart11001V1 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		// name() yields the enum constant's identifier, so the message is passed on as a key
		// string rather than as message text.
		return MensagensValidador.MSG_REFERENCIADO_COD_PART.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_PART";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// The size must equal the number of assignments below: a larger size leaves null slots,
		// and a smaller one throws ArrayIndexOutOfBoundsException.
		ParametroCampoValor[] referencias = new ParametroCampoValor[29];

		referencias[0] = new ParametroCampoValor("C100", "COD_PART");
		referencias[1] = new ParametroCampoValor("C113", "COD_PART");
		referencias[2] = new ParametroCampoValor("C160", "COD_PART");
		referencias[3] = new ParametroCampoValor("C165", "COD_PART");
		// C176 appears twice, once per field, because each pair holds a single field name.
		referencias[4] = new ParametroCampoValor("C176", "COD_PART_ULT_E");
		referencias[5] = new ParametroCampoValor("C176", "COD_PART_NFE_RET");
		referencias[6] = new ParametroCampoValor("C500", "COD_PART");
		referencias[7] = new ParametroCampoValor("C510", "COD_PART");
		referencias[8] = new ParametroCampoValor("D100", "COD_PART");
		referencias[9] = new ParametroCampoValor("D130", "COD_PART_CONSG");
		referencias[10] = new ParametroCampoValor("D130", "COD_PART_RED");
		referencias[11] = new ParametroCampoValor("D140", "COD_PART_CONSG");
		referencias[12] = new ParametroCampoValor("D170", "COD_PART_CONSG");
		referencias[13] = new ParametroCampoValor("D170", "COD_PART_RED");
		referencias[14] = new ParametroCampoValor("D400", "COD_PART");
		referencias[15] = new ParametroCampoValor("D500", "COD_PART");
		referencias[16] = new ParametroCampoValor("D510", "COD_PART");
		referencias[17] = new ParametroCampoValor("E113", "COD_PART");
		referencias[18] = new ParametroCampoValor("E240", "COD_PART");
		referencias[19] = new ParametroCampoValor("G130", "COD_PART");
		referencias[20] = new ParametroCampoValor("H010", "COD_PART");
		referencias[21] = new ParametroCampoValor("K200", "COD_PART");
		referencias[22] = new ParametroCampoValor("K280", "COD_PART");
		referencias[23] = new ParametroCampoValor("1110", "COD_PART");
		referencias[24] = new ParametroCampoValor("1500", "COD_PART");
		referencias[25] = new ParametroCampoValor("1510", "COD_PART");
		referencias[26] = new ParametroCampoValor("1600", "COD_PART");
		referencias[27] = new ParametroCampoValor("1923", "COD_PART");
		referencias[28] = new ParametroCampoValor("E313", "COD_PART");
		return referencias;

	}

}
