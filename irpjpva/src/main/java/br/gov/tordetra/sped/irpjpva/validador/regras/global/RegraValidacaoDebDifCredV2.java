/*
 * Runs the same warning-or-error logic as RegraValidacaoDebDifCred, but with the
 * REGRA_VALIDACAO_DEB_DIF_CRED_V2 query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoDebDifCredV2 extends RegraValidacaoDebDifCred {

	@Override
	protected EnumQueries getQuery() {
		return EnumQueries.REGRA_VALIDACAO_DEB_DIF_CRED_V2;
	}

}
