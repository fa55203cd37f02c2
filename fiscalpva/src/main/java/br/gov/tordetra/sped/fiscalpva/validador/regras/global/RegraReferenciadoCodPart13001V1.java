/*
 * Extends the list of 12001 by placing B020 and B440 first, giving 2 + 30 = 32 pairs. B020 becomes
 * the seed of the UNION built by the inherited validarRegistro.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPart13001V1 extends RegraReferenciadoCodPart12001V1 {
    /**
     * Must equal the count written at indexes 0 and 1. The copy below uses the literal offset 2,
     * so both change together.
     */
    private final int entradasAAdicionar = 2;

    @Override
    public ParametroCampoValor[] getReferencias() {
        final ParametroCampoValor [] referenciasSuper =  super.getReferencias();
        final ParametroCampoValor[] referencias = new ParametroCampoValor[referenciasSuper.length+entradasAAdicionar];// total de parâmetros

        referencias[0] = new ParametroCampoValor("B020", "COD_PART");
        referencias[1] = new ParametroCampoValor("B440", "COD_PART");

        System.arraycopy(referenciasSuper, 0, referencias, 2, referenciasSuper.length); //desloca as referências herdadas para depois dos registros B020 e B440
        return referencias;
    }

}
