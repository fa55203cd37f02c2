/*
 * Variant of the E210 out-credits rule that changes only the query, to the 2010 one, and inherits
 * everything else.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValorTotalOutCreditosSTE210_2010 extends RegraValorTotalOutCreditosSTE210 {
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_CRED_ST_E210_2010.toString();
	}
}
