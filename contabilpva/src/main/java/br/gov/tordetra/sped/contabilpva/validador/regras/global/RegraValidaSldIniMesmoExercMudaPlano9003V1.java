/*
 * Keeps the plan-change gating of its parent and swaps in its own query and the 9003
 * initial-balance message for the inconsistencies it reports.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidaSldIniMesmoExercMudaPlano9003V1 extends RegraValidaSldIniMesmoExercMudaPlano {

    @Override
    protected String getQuery(){
        return EnumQueries.REGRA_VALIDA_SLD_INI_MESMO_EXERC_MUDA_PLANO_9003_V1.name();
    }

    @Override
    protected String getMsg(){
        return MensagensValidador.MSG_SALDO_INI_INVALIDO_9003_V1.name();
    }
}
