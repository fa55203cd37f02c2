/*
 * Reuses the X371 "must not exist" check unchanged, except that getQuery switches to the 10002_V1
 * query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatoriedadeX371NaoDeveExistir10002V1 extends RegraObrigatoriedadeX371NaoDeveExistir {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIEDADE_X371_NAO_DEVE_EXISTIR_10002_V1.toString();
	}
}
