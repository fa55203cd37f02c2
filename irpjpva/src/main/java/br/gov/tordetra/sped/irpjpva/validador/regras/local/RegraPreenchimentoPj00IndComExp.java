/*
 * Applies the inherited Pj00 check to the IND_COM_EXP field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraPreenchimentoPj00IndComExp extends RegraPreenchimentoPj00Abstrata {

	@Override
	public String getNomeCampo() {
		return "IND_COM_EXP";
	}

}
