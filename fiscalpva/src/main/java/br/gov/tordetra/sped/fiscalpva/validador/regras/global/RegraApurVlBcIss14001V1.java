/*
 * Reuses the whole VL_BC_ISS check and swaps in only a different query through getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlBcIss14001V1 extends RegraApurVlBcIss {
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_BC_ISS_14001_V1.toString();
	}
}
