/*
 * Keeps the justification record generation unchanged except that its second query, which looks
 * for K rows without E rows, uses the V2 named query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraGravarRegistroJustificativaV2 extends RegraGravarRegistroJustificativa {

	@Override
	protected String getQueryExisteKNaoExisteE() {
		return EnumQueries.REGRA_JUSTIFICATIVA_EXISTE_K_NAO_EXISTE_E_V2.name();
	}
}
