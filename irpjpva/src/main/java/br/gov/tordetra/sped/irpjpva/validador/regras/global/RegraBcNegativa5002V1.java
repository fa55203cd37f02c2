/*
 * Extends the 5001 V1 rule and changes only the query, to the 5002 V1 one, keeping the M410 error
 * unchanged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraBcNegativa5002V1 extends RegraBcNegativa5001V1 {

	public RegraBcNegativa5002V1() {
		super();
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_BC_NEGATIVA_5002_V1.toString();
	}
}
