/*
 * Prepends D700 to the 33 pairs from 16001, giving 34. D700/COD_PART becomes index 0 and so the
 * seed of the UNION in the inherited validarRegistro.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPart17002V1 extends RegraReferenciadoCodPart16001V1 {
    /**
     * One slot for D700. The copy below uses the literal offset 1, so both must change together.
     */
    private final int entradasAAdicionar = 1;

    @Override
    public ParametroCampoValor[] getReferencias() {
        final ParametroCampoValor   [] referenciasSuper =  super.getReferencias();
        final ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length+entradasAAdicionar];// total de parâmetros

        referencias[0] = new ParametroCampoValor("D700", "COD_PART");

        //adiciona uma posicao por conta da adicao do novo registro D700
        System.arraycopy(referenciasSuper, 0, referencias, 1, referenciasSuper.length);

        return referencias;
    }
}
