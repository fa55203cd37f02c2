/*
 * Reuses the C490 error rule, with the REGRA_OBRIGATORIO_C490_V2 query in place of the base one.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatorioC490V2 extends RegraObrigatorioC490 {

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_OBRIGATORIO_C490_V2.toString();
    }

}
