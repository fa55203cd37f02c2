/*
 * Keeps the inherited rule and swaps its query for REGRA_OBRIGATORIO_E200_14001_V1 through
 * getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatorioE20014001V1 extends RegraObrigatorioE200A8E1V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200_14001_V1.toString();
	}

}
