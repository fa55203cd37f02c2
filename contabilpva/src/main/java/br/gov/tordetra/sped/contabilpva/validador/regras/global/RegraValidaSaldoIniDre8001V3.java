/*
 * Keeps the inherited parent query and the warning/error loop, but swaps in its own queries for
 * the first parent and for each following parent pair.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaSaldoIniDre8001V3 extends RegraValidaSaldoIniDre {

    @Override
    protected String getQueryOutros(){
        return EnumQueries.REGRA_VALIDA_SALDO_INI_DRE_8001_V3.toString();
    }
    @Override
    protected String getQueryPrimeiro(){
        return EnumQueries.REGRA_VALIDA_SALDO_INI_DRE_C600_8001_V3.toString();
    }

}
