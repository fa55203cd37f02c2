/*
 * Prepends the C595 COD_OBS pair to the list built by RegraReferenciadoCodObs13001V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObs14001V1 extends RegraReferenciadoCodObs13001V1 {

    @Override
    public ParametroCampoValor[] getReferencias() {

        ParametroCampoValor referenciasSuper[] = super.getReferencias();
        
        ParametroCampoValor referencias[] = new ParametroCampoValor[referenciasSuper.length+1];
        
        referencias[0] = new ParametroCampoValor("C595", "COD_OBS");
        
        // The inherited pairs shift to index 1 onward, so 21 inherited plus one gives 22. Calling
        // super first makes each level of the chain rebuild its own array.
        System.arraycopy(referenciasSuper, 0, referencias, 1, referenciasSuper.length);

        return referencias;
    }
}
