/*
 * Keeps the parent's VL_ISS_RT check unchanged except for the query that getQuery returns.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlIssRt14001V1 extends RegraApurVlIssRt {

    protected String getQuery() {
        return EnumQueries.REGRA_APUR_VL_ISS_RT_14001_V1.toString();
    }

}
