/*
 * Keeps every step of the parent VL_ISS_ST check and swaps in a different query through getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlIssStV2 extends RegraApurVlIssSt {

    public String getQuery() {
        return EnumQueries.REGRA_APUR_VL_ISS_ST_V2.toString();
    }


}
