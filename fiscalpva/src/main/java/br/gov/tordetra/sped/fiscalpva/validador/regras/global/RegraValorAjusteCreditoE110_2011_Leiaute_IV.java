/*
 * Credit rule variant that changes only the query key, to the 2011 layout IV one.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValorAjusteCreditoE110_2011_Leiaute_IV extends
		RegraValorAjusteCreditoE110 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_E110_2011_LEIAUTE_IV
				.toString();
	}
}
