/*
 * Reuses the whole VL_BC_ISS_RT check and replaces only the query returned by getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlBcIssRt14001V1 extends RegraApurVlBcIssRt {
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_BC_ISS_RT_14001_V1.toString();
	}
}
