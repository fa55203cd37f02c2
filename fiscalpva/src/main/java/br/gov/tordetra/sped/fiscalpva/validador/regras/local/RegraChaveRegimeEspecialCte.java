/*
 * Applies the shared special-regime key check to the CHV_CTE field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraChaveRegimeEspecialCte extends RegraChaveRegimeEspecialAbstrata{

	@Override
	protected String getCampo() {
		return "CHV_CTE";
	}

}
