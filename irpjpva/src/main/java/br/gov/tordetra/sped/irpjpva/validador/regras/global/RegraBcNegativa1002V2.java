/*
 * Same negative-base check as the 1002 V1 rule it extends, differing only in running the 1002 V2
 * query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraBcNegativa1002V2 extends RegraBcNegativa1002V1 {

	public RegraBcNegativa1002V2() {
		super();
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_BC_NEGATIVA_1002_V2.toString();
	}
}
