/*
 * Plugs the V3 query name into the shared account/cost-center rule but reuses the V2 message, so
 * the only thing that differs from V2 is which rows the query returns.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraCtaCcusEcdPosteriorNaoExisteV3 extends RegraCtaCcusEcdPosteriorNaoExisteAbstract {

	@Override
	protected String getQueryRegraCtaCcusEcdPosteriorNaoExiste() {

		return EnumQueries.REGRA_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_V3.name();
	}

	@Override
	protected MensagensValidador getMsg() {

		return MensagensValidador.MSG_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_V2;
	}
}
