/*
 * Runs the same Part B against Part A check as RegraParteBParteA, but getQuery supplies the
 * REGRA_PARTE_B_PARTE_A_5002_V3 query instead.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraParteBParteA5002V3 extends RegraParteBParteA {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_PARTE_B_PARTE_A_5002_V3.toString();
	}

}
