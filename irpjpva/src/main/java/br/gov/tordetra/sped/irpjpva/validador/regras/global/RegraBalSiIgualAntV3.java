/*
 * Reuses the whole comparison from RegraBalSiIgualAntV2 and swaps only the query that lists period
 * pairs for its V3 counterpart.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraBalSiIgualAntV3 extends RegraBalSiIgualAntV2 {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_BAL_SI_IGUAL_ANT_OBTER_PERIODOS_V3.toString();
	}

}
