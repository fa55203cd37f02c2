/*
 * Prepends five C and 1391 entries to the inherited reference list and keeps the inherited
 * validation.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodItem14001V1 extends RegraReferenciadoCodItem13001V1 {

	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] referenciasSuper = super.getReferencias();
		// The 5 is both the count of new entries and the copy offset, so with the parent's 43
		// entries the result holds 48.
		ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length + 5];
		
		referencias[0] = new ParametroCampoValor("C185", "COD_ITEM");
		referencias[1] = new ParametroCampoValor("C597", "COD_ITEM");
		referencias[2] = new ParametroCampoValor("C810", "COD_ITEM");
		referencias[3] = new ParametroCampoValor("C870", "COD_ITEM");
		referencias[4] = new ParametroCampoValor("1391", "COD_ITEM");
		
		System.arraycopy(referenciasSuper, 0, referencias, 5, referenciasSuper.length);
		return referencias;
	}

}
