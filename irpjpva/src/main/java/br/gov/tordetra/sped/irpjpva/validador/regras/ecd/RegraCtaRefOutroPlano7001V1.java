/*
 * Plugs the query REGRA_ECD_PLANO_CONTAS and the message MSG_CTA_REF_OUTRO_PLANO_V2 into the
 * shared referential-plan rule, and fills the message with two of the row's values.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.List;

public class RegraCtaRefOutroPlano7001V1 extends RegraCtaRefOutroPlanoAbstract {

    @Override
    protected String getQuery() {

        return EnumQueries.REGRA_ECD_PLANO_CONTAS.name();
    }

    @Override
    protected MensagensValidador getMensagem() {

        return MensagensValidador.MSG_CTA_REF_OUTRO_PLANO_V2;
    }

    @Override
    protected List<String> getParametrosMensagem(Registro registro) {

        // There are two message parameters in this order: the row's COD_PLAN_REF value, then its
        // PERFIL value. The query's rows are read for both fields.
        List<String> parametrosMsg = new ArrayList<String>();
        parametrosMsg.add(registro.getCampo("COD_PLAN_REF").getValor());
        parametrosMsg.add(registro.getCampo("PERFIL").getValor());

        return parametrosMsg;
    }
}
