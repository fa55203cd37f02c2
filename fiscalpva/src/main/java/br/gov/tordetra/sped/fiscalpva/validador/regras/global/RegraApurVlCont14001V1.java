/*
 * Reuses the whole VL_CONT check and changes only the query through getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraApurVlCont14001V1 extends RegraApurVlCont {
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_CONT_14001_V1.toString();
	}
}
