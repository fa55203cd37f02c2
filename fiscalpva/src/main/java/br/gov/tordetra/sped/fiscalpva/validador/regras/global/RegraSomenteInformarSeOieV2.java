/*
 * Reuses the parent rule's parameters, loop and error building, but runs the
 * REGRA_SOMENTE_INFORMAR_SE_OIE_V2 query instead.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraSomenteInformarSeOieV2 extends RegraSomenteInformarSeOie {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_SOMENTE_INFORMAR_SE_OIE_V2.toString();
	}

}
