/*
 * Runs the E300 generation and validation with REGRA_OBRIGATORIO_E300_14001_V1 as the query that
 * selects the UFs.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatorioE30014001V1 extends RegraObrigatorioE300 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E300_14001_V1.toString();
	}

}
