/*
 * Plugs the query REGRA_CTA_REF_OUTRO_PLANO_2001_V1 and the message MSG_CTA_REF_OUTRO_PLANO into
 * the shared referential-plan rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.List;

public class RegraCtaRefOutroPlano2001V1 extends RegraCtaRefOutroPlanoAbstract {

    @Override
    protected String getQuery() {

        return EnumQueries.REGRA_CTA_REF_OUTRO_PLANO_2001_V1.name();
    }

    @Override
    protected MensagensValidador getMensagem() {

        return MensagensValidador.MSG_CTA_REF_OUTRO_PLANO;
    }

    @Override
    protected List<String> getParametrosMensagem(Registro registro) {

        // The list is empty, so the message gets no values from the row.
        List<String> parametrosMsg = new ArrayList<String>();

        return parametrosMsg;
    }
}
