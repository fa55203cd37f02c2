/*
 * Prepends C855 and C895, both naming COD_OBS, to the list of RegraReferenciadoCodObs14001V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObs17001V1 extends RegraReferenciadoCodObs14001V1 {

    @Override
    public ParametroCampoValor[] getReferencias() {

        ParametroCampoValor referenciasSuper[] = super.getReferencias();
        
        ParametroCampoValor referencias[] = new ParametroCampoValor[referenciasSuper.length+2];
        
        referencias[0] = new ParametroCampoValor("C855", "COD_OBS");
        referencias[1] = new ParametroCampoValor("C895", "COD_OBS");
        
        // The 22 inherited pairs start at index 2, so the array holds 24 and the two new records
        // come first.
        System.arraycopy(referenciasSuper, 0, referencias, 2, referenciasSuper.length);

        return referencias;
    }
}
