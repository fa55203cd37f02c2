/*
 * Reuses every step of RegraVlTotCredFcp, changing only the query to
 * REGRA_VL_TOT_CRED_FCP_10004_V4.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlTotCredFcp10004V4 extends RegraVlTotCredFcp {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_CRED_FCP_10004_V4.toString();
	}

}
