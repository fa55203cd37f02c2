/*
 * Prepends D730, D735 and D760, each with field COD_OBS, to the RegraReferenciadoCodObs17001V1
 * list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObs17002V1 extends RegraReferenciadoCodObs17001V1 {

    @Override
    public ParametroCampoValor[] getReferencias() {

        ParametroCampoValor referenciasSuper[] = super.getReferencias();
        
        ParametroCampoValor referencias[] = new ParametroCampoValor[referenciasSuper.length+3];
        
        referencias[0] = new ParametroCampoValor("D730", "COD_OBS");
        referencias[1] = new ParametroCampoValor("D735", "COD_OBS");
        referencias[2] = new ParametroCampoValor("D760", "COD_OBS");
        
        // With 24 inherited pairs the result holds 27, in this order: D730, D735, D760, C855,
        // C895, C595, the four B pairs, then the 17 base pairs.
        System.arraycopy(referenciasSuper, 0, referencias, 3, referenciasSuper.length);

        return referencias;
    }
}
