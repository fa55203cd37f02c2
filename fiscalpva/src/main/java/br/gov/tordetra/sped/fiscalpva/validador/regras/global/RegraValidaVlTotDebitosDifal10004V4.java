/*
 * Runs the inherited VL_TOT_DEBITOS_DIFAL check and correction with the
 * REGRA_VALIDA_VL_TOT_DEBITOS_DIFAL_10004_V4 query instead.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaVlTotDebitosDifal10004V4 extends RegraValidaVlTotDebitosDifal {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_VL_TOT_DEBITOS_DIFAL_10004_V4.toString();
	}
	
	
}
