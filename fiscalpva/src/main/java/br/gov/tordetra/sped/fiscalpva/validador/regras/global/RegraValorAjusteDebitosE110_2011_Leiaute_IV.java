/*
 * Adjustment-debit variant that only swaps the query; the message id, reporting and correction are
 * inherited.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValorAjusteDebitosE110_2011_Leiaute_IV extends
		RegraValorAjusteDebitosE110 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_E110_2011_LEIAUTE_IV.toString();
	}
	
	
}
