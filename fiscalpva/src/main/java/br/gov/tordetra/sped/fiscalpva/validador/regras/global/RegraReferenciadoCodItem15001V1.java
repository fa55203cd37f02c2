/*
 * Prepends a single C186 entry to the inherited reference list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodItem15001V1 extends RegraReferenciadoCodItem14001V1 {

	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] referenciasSuper = super.getReferencias();
		ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length + 1];
		
		// With the parent's 48 entries, the result holds 49 and C186 becomes index 0.
		referencias[0] = new ParametroCampoValor("C186", "COD_ITEM");
				
		System.arraycopy(referenciasSuper, 0, referencias, 1, referenciasSuper.length);
		return referencias;
	}

}
