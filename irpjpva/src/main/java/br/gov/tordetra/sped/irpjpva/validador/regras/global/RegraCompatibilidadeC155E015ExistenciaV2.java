/*
 * Runs the same existence check with a different stored query, inheriting the precondition and the
 * reporting unchanged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraCompatibilidadeC155E015ExistenciaV2 extends RegraCompatibilidadeC155E015Existencia {

    protected String getQuery() {
        return EnumQueries.REGRA_COMPATIBILIDADE_C155_E015_EXISTENCIA_V2.toString();
    }
}
