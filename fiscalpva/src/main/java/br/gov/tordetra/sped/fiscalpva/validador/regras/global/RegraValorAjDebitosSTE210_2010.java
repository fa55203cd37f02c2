/*
 * Debit rule variant that changes only the query key, to the 2010 one, and leaves the municipality
 * parameter as the base class's empty string.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValorAjDebitosSTE210_2010 extends
		RegraValorAjDebitosSTE210 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_ST_E210_2010
				.toString();
	}
}
