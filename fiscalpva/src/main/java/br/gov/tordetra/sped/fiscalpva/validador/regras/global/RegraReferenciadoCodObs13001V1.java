/*
 * Extends the RegraReferenciadoCodObsA6E1V1 list with four B-block pairs that name COD_INF_OBS
 * instead of COD_OBS, keeping the inherited message key and field name.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObs13001V1 extends RegraReferenciadoCodObsA6E1V1 {

    @Override
    public ParametroCampoValor[] getReferencias() {

        ParametroCampoValor referenciasSuper[] = super.getReferencias();
        
        ParametroCampoValor referencias[] = new ParametroCampoValor[referenciasSuper.length+4];
        
        referencias[0] = new ParametroCampoValor("B020", "COD_INF_OBS");
        referencias[1] = new ParametroCampoValor("B030", "COD_INF_OBS");
        referencias[2] = new ParametroCampoValor("B350", "COD_INF_OBS");
        referencias[3] = new ParametroCampoValor("B460", "COD_INF_OBS");
        
        // The new pairs take indexes 0 to 3 and the 17 inherited pairs follow at 4 to 20, giving
        // 21 in all.
        System.arraycopy(referenciasSuper, 0, referencias, 4, referenciasSuper.length);

        return referencias;
    }
}
