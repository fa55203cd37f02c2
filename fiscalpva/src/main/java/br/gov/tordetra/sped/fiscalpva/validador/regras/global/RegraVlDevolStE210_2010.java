/*
 * Runs the inherited E210 VL_DEVOL_ST check with the 2010 query, keeping the base class's
 * COD_MUN_CONSIDERANDO_0175 value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlDevolStE210_2010 extends RegraVlDevolStE210 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_DEVOL_ST_E210_2010.toString();
	}
}
