/*
 * Same VL_DED rule, differing only in the query that selects the inconsistent rows.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlDed14001V1 extends RegraApurVlDed {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_DED_14001_V1.toString();
	}
	
}
