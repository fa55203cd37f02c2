/*
 * Runs the E010 rule with its HASH_ECF_ANTERIOR and FORMA_TRIB tests and its reporting unchanged,
 * but with a different stored query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraCompatibilidadeE010V3 extends RegraCompatibilidadeE010 {
    
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_COMPATIBILIDADE_E010_V3.toString();
    }
    
}
