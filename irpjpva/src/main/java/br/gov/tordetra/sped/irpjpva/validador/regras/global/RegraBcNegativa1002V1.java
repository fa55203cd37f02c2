/*
 * Keeps the parent's loop and M410 error but swaps in the 1002 V1 query; several later variants
 * extend this class.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraBcNegativa1002V1 extends RegraBcNegativa {

	public RegraBcNegativa1002V1() {
		super();
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_BC_NEGATIVA_1002_V1.toString();
	}
}
