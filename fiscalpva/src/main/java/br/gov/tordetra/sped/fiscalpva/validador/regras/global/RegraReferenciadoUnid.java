/*
 * Lists the 14 register fields that refer to UNID and reports problems under the
 * MSG_REFERENCIADO_UNID key. Like A9E1V1 and Ato004, it extends RegraReferenciadoAbstrata
 * directly.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoUnid extends RegraReferenciadoAbstrata{

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_UNID.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "UNID";
	}

	@Override
    public ParametroCampoValor[] getReferencias() {
        // The size must stay equal to the 14 assignments below, indexes 0 to 13.
        final ParametroCampoValor[] referencias = new ParametroCampoValor[14];// total de parâmetros

        // 0200 is the only register whose referencing field has a different name, UNID_INV. Every
        // other pair uses UNID.
        referencias[0] = new ParametroCampoValor("0200", "UNID_INV");
        referencias[1] = new ParametroCampoValor("C170", "UNID");
        referencias[2] = new ParametroCampoValor("C321", "UNID");        
        referencias[3] = new ParametroCampoValor("C370", "UNID");
        referencias[4] = new ParametroCampoValor("C425", "UNID");
        referencias[5] = new ParametroCampoValor("C470", "UNID");
        referencias[6] = new ParametroCampoValor("C495", "UNID");
        referencias[7] = new ParametroCampoValor("C510", "UNID");            
        referencias[8] = new ParametroCampoValor("C610", "UNID");                  
        referencias[9] = new ParametroCampoValor("D510", "UNID");
        referencias[10] = new ParametroCampoValor("D610", "UNID");
        referencias[11] = new ParametroCampoValor("H010", "UNID");
        referencias[12] = new ParametroCampoValor("1110", "UNID");
        // 1510 is last, so a new pair goes at index 14 after the size is raised to 15.
        referencias[13] = new ParametroCampoValor("1510", "UNID");

        return referencias;

    }

}
