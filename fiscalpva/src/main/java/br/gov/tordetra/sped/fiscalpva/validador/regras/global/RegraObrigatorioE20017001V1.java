/*
 * Reuses the A8E1V1 E200 rule unchanged, except that getQuery names
 * REGRA_OBRIGATORIO_E200_17001_V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatorioE20017001V1 extends RegraObrigatorioE200A8E1V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200_17001_V1.toString();
	}

}
