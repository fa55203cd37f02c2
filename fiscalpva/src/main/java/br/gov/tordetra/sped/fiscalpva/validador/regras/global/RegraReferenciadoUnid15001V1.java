/*
 * Adds two more records to the UNID reference list of RegraReferenciadoUnid14001V1 by overriding
 * only getReferencias. The message id and the referenced field name UNID are inherited through
 * that class from RegraReferenciadoUnidA8E1V1, so the three rules differ only in the pairs they
 * return.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

/**
* Regra que valida se o conteudo do campo UNID guarda algum valor entre os registros:
* 0200(UNID_INV), 0220(UNID_CONV), C170(UNID), C180(UNID), C181(UNID), C185(UNID), C186(UNID),  
* C321(UNID), C330(UNID), C370(UNID), C380(UNID), C425(UNID), C430(UNID), C470(UNID), C480(UNID),
* C510(UNID), C610(UNID), C810(UNID), C815(UNID), C870(UNID), C880(UNID), D510(UNID), D610(UNID)  
* G140(UNID), H010(UNID), 1110(UNID) e 1510(UNID).
*/

public class RegraReferenciadoUnid15001V1 extends RegraReferenciadoUnid14001V1{

	/**
	 * Returns a new 27-entry array: the 25 pairs of RegraReferenciadoUnid14001V1 plus C181 and
	 * C186. Each new record is inserted right after its neighbour, C180 and C185, so later indices
	 * shift by one or two compared with the parent.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		// Size and assignments must stay in step, so adding a pair means raising 27 and
		// renumbering every index after the insertion point.
		ParametroCampoValor[] referencias = new ParametroCampoValor[27];
		referencias[0] = new ParametroCampoValor("0200","UNID_INV");
		referencias[1] = new ParametroCampoValor("0220","UNID_CONV");
		referencias[2] = new ParametroCampoValor("C170","UNID");
		referencias[3] = new ParametroCampoValor("C180","UNID");
		// C181 takes index 4, pushing C185 to 5. C186 then takes 6, so C321 moves from the
		// parent's index 5 to 7.
		referencias[4] = new ParametroCampoValor("C181","UNID");
		referencias[5] = new ParametroCampoValor("C185","UNID");
		referencias[6] = new ParametroCampoValor("C186","UNID");
		referencias[7] = new ParametroCampoValor("C321","UNID");
		referencias[8] = new ParametroCampoValor("C330","UNID");
		referencias[9] = new ParametroCampoValor("C370","UNID");
		referencias[10] = new ParametroCampoValor("C380","UNID");
		referencias[11] = new ParametroCampoValor("C425","UNID");
		referencias[12] = new ParametroCampoValor("C430","UNID");
		referencias[13] = new ParametroCampoValor("C470","UNID");
		referencias[14] = new ParametroCampoValor("C480","UNID");
		referencias[15] = new ParametroCampoValor("C510","UNID");
		referencias[16] = new ParametroCampoValor("C610","UNID");
		referencias[17] = new ParametroCampoValor("C810","UNID");
		referencias[18] = new ParametroCampoValor("C815","UNID");
		referencias[19] = new ParametroCampoValor("C870","UNID");
		referencias[20] = new ParametroCampoValor("C880","UNID");
		referencias[21] = new ParametroCampoValor("D510","UNID");
		referencias[22] = new ParametroCampoValor("D610","UNID");
		referencias[23] = new ParametroCampoValor("G140","UNID");
		referencias[24] = new ParametroCampoValor("H010","UNID");
		referencias[25] = new ParametroCampoValor("1110","UNID");
		referencias[26] = new ParametroCampoValor("1510","UNID");
		return referencias;
	}

}
