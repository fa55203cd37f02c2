/*
 * Reuses the negative-base check from 1002 V1 unchanged, except that it runs the 4001 V1 query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraBcNegativa4001V1 extends RegraBcNegativa1002V1 {

	public RegraBcNegativa4001V1() {
		super();
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_BC_NEGATIVA_4001_V1.toString();
	}
}
