/*
 * Same VL_ISS rule, differing only in the query that selects the inconsistent rows.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlIss14001V1 extends RegraApurVlIss {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_ISS_14001_V1.toString();
	}

}
