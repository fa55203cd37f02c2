/*
 * Adds D700 as a sixth COD_INF referencing register and keeps the inherited message and field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

@SuppressWarnings("javadoc")
public class RegraReferenciadoCodInf17002V1 extends RegraReferenciadoCodInf {

	@Override
	public ParametroCampoValor[] getReferencias() {
		// cardinalidade 6
		ParametroCampoValor[] referenciasSuper = super.getReferencias();
		ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length+1];
		// D700 goes first and shifts the inherited five to indexes 1 to 5, so D700 becomes the
		// pair bound as REFERENCIANTE0.
		referencias[0] = new ParametroCampoValor("D700", "COD_INF");
		System.arraycopy(referenciasSuper, 0, referencias, 1, referenciasSuper.length);
		
		return referencias;
	}

	
}
