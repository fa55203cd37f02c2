/*
 * Configures the abstract reference rule for the UNID field by supplying its three hooks: the
 * message id, the field name and the list of record and field pairs. Unlike
 * RegraReferenciadoUnidA8E1V1, its list includes C495.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

/**
* Regra que valida se o conteudo do campo UNID guarda algum valor entre os registros:
* 0200(UNID_INV), 0220(UNID_CONV), C170(UNID), C321(UNID), C370(UNID), C425(UNID), C470(UNID),
* C495(UNID), C510(UNID), C610(UNID), D510(UNID), D610(UNID), H010(UNID), 1110(UNID) e 1510(UNID).
*/

public class RegraReferenciadoUnidA6E1V2 extends RegraReferenciadoAbstrata{

	/**
	 * Returns the enum constant's name rather than a message text, so renaming
	 * MSG_REFERENCIADO_UNID_A6E1V2 changes the id this rule reports.
	 */
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_UNID_A6E1V2.name();
	}
	

	@Override
	public String getCampoReferenciado() {
		return "UNID";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// Fifteen pairs. 0200 and 0220 use UNID_INV and UNID_CONV, every other record uses its
		// UNID field, and C495 sits at index 7 between C470 and C510.
		ParametroCampoValor[] referencias = new ParametroCampoValor[15];
		
		referencias[0] = new ParametroCampoValor("0200","UNID_INV");
		referencias[1] = new ParametroCampoValor("0220","UNID_CONV");
		referencias[2] = new ParametroCampoValor("C170","UNID");
		referencias[3] = new ParametroCampoValor("C321","UNID");
		referencias[4] = new ParametroCampoValor("C370","UNID");
		referencias[5] = new ParametroCampoValor("C425","UNID");
		referencias[6] = new ParametroCampoValor("C470","UNID");
		referencias[7] = new ParametroCampoValor("C495","UNID");
		referencias[8] = new ParametroCampoValor("C510","UNID");
		referencias[9] = new ParametroCampoValor("C610","UNID");
		referencias[10] = new ParametroCampoValor("D510","UNID");
		referencias[11] = new ParametroCampoValor("D610","UNID");
		referencias[12] = new ParametroCampoValor("H010","UNID");
		referencias[13] = new ParametroCampoValor("1110","UNID");
		referencias[14] = new ParametroCampoValor("1510","UNID");
		return referencias;
	}	
	

}
