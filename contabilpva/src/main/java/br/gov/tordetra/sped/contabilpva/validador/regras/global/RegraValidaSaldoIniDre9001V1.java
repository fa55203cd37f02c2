/*
 * Runs the same walk as its parent but reports every inconsistency as an error instead of a
 * warning.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraValidaSaldoIniDre9001V1 extends RegraValidaSaldoIniDre8001V6 {

    @Override
    protected Inconsistencia getInconsistencia(Registro registroJ150) {
        return getInconsistencia(registroJ150, true);
    }

}
