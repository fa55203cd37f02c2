/*
 * Keeps the error reporting of RegraExisteCsllRet1003V1 and only swaps in the
 * REGRA_EXISTE_CSLL_RET_10002_V1 query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraExisteCsllRet10002V1 extends RegraExisteCsllRet1003V1 {
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_EXISTE_CSLL_RET_10002_V1.toString();
    }
}
