/*
 * Keeps the inherited loop and the follow-on query for later parents, replacing only the
 * parent-listing query and the query run for the first parent.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaSaldoIniDre8001V5 extends RegraValidaSaldoIniDre {

    @Override
    protected String getObterJ005(){
        return EnumQueries.OBTER_REG_J005_SALDO_INI_8001_V5.toString();
    }

    @Override
    protected String getQueryPrimeiro(){
        return EnumQueries.REGRA_VALIDA_SALDO_INI_DRE_C600_8001_V5.toString();
    }


}
