/*
 * Runs the same check as RegraItemInformadoServico but with the
 * REGRA_ITEM_INFORMADO_SERVICO_A7E2V1 stored query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraItemInformadoServicoA7E2V1 extends RegraItemInformadoServico {


    @Override
    protected String getQuery(){
        return EnumQueries.REGRA_ITEM_INFORMADO_SERVICO_A7E2V1.toString();
    }

}
