/*
 * Plugs the V2 query name and the V2 message into the shared account/cost-center rule, which
 * reports each returned row as an error and deletes that pair's E155/E355 records.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraCtaCcusEcdPosteriorNaoExisteV2 extends RegraCtaCcusEcdPosteriorNaoExisteAbstract {

	@Override
	protected String getQueryRegraCtaCcusEcdPosteriorNaoExiste() {

		return EnumQueries.REGRA_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_V2.name();
	}

	@Override
	protected MensagensValidador getMsg() {

		return MensagensValidador.MSG_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_V2;
	}
}
