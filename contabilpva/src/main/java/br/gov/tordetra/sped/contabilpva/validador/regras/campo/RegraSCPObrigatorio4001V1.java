/*
 * Makes the field required only when TIP_ECD is "2", by forcing the inherited form flag to false.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class RegraSCPObrigatorio4001V1 extends RegraSCPObrigatorio3001V3 {

    @Override
    protected boolean isIndEscS(Registro registro) {
        return false;
    }

}
