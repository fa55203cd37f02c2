/*
 * Runs the REGRA_VL_TOT_DEBITOS_E110_2011_LEIAUTE_IV query but keeps the parent's field, value
 * format and MSG_VL_TOT_DEBITOS_E110 message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValorTotalDebitosE110_Leiaute_4002 extends
		RegraValorTotalDebitosE110 {

	/**
	 * Retorna a query que deve ser utilizada.
	 */
	public String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_2011_LEIAUTE_IV.toString();
	}
	
}
