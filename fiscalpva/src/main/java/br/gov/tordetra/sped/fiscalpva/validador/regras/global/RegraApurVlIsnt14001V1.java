/*
 * Same VL_ISNT rule, differing only in the query used to find the inconsistent rows.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlIsnt14001V1 extends RegraApurVlIsnt {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_ISNT_14001_V1.toString();
	}
	
}
