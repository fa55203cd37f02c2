/*
 * Supplies the REGRA_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE query name and the
 * MSG_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE message to RegraCtaCcusEcdPosteriorNaoExisteAbstract
 * through its two overridden getters; how they are used is left to that parent.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraCtaCcusEcdPosteriorNaoExiste extends RegraCtaCcusEcdPosteriorNaoExisteAbstract {

	@Override
	protected String getQueryRegraCtaCcusEcdPosteriorNaoExiste() {
		return EnumQueries.REGRA_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE.name();
	}

	@Override
	protected MensagensValidador getMsg() {
		return MensagensValidador.MSG_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE;
	}
}
