/*
 * Extends the inherited UNID reference rule to a longer list of record and field pairs. Only
 * getReferencias is overridden, so the error message id and the referenced field name UNID still
 * come from RegraReferenciadoUnidA8E1V1. Each ParametroCampoValor pairs a record code with a field
 * of that record: UNID everywhere except 0200 (UNID_INV) and 0220 (UNID_CONV).
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

/**
* Regra que valida se o conteudo do campo UNID guarda algum valor entre os registros:
* 0200(UNID_INV), 0220(UNID_CONV), C170(UNID), C180(UNID), C185(UNID), C321(UNID), C330(UNID), 
* C370(UNID), C380(UNID), C425(UNID), C430(UNID), C470(UNID), C480(UNID), C510(UNID), 
* C610(UNID), C810(UNID), C815(UNID), C870(UNID), C880(UNID), D510(UNID), D610(UNID), 
* G140(UNID), H010(UNID), 1110(UNID) e 1510(UNID).
*/

public class RegraReferenciadoUnid14001V1 extends RegraReferenciadoUnidA8E1V1{

	/**
	 * Builds a new array on each call with the parent's 14 pairs plus C180, C185, C330, C380,
	 * C430, C480, C810, C815, C870, C880 and G140, 25 in all. The parent's entries keep their
	 * relative order.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		// The size must match the count of assignments below. One too small throws
		// ArrayIndexOutOfBoundsException at the last assignment, and one too large returns
		// trailing null slots.
		ParametroCampoValor[] referencias = new ParametroCampoValor[25];
		referencias[0] = new ParametroCampoValor("0200","UNID_INV");
		referencias[1] = new ParametroCampoValor("0220","UNID_CONV");
		referencias[2] = new ParametroCampoValor("C170","UNID");
		referencias[3] = new ParametroCampoValor("C180","UNID");
		referencias[4] = new ParametroCampoValor("C185","UNID");
		referencias[5] = new ParametroCampoValor("C321","UNID");
		referencias[6] = new ParametroCampoValor("C330","UNID");
		referencias[7] = new ParametroCampoValor("C370","UNID");
		referencias[8] = new ParametroCampoValor("C380","UNID");
		referencias[9] = new ParametroCampoValor("C425","UNID");
		referencias[10] = new ParametroCampoValor("C430","UNID");
		referencias[11] = new ParametroCampoValor("C470","UNID");
		referencias[12] = new ParametroCampoValor("C480","UNID");
		referencias[13] = new ParametroCampoValor("C510","UNID");
		referencias[14] = new ParametroCampoValor("C610","UNID");
		referencias[15] = new ParametroCampoValor("C810","UNID");
		referencias[16] = new ParametroCampoValor("C815","UNID");
		referencias[17] = new ParametroCampoValor("C870","UNID");
		referencias[18] = new ParametroCampoValor("C880","UNID");
		referencias[19] = new ParametroCampoValor("D510","UNID");
		referencias[20] = new ParametroCampoValor("D610","UNID");
		referencias[21] = new ParametroCampoValor("G140","UNID");
		referencias[22] = new ParametroCampoValor("H010","UNID");
		referencias[23] = new ParametroCampoValor("1110","UNID");
		referencias[24] = new ParametroCampoValor("1510","UNID");
		return referencias;
	}	

}
