/*
 * Reuses the mandatory-demonstration rule unchanged except for selecting the 7001_V4 query through
 * getQuery.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatoriaUmaDemonstracao7001V4 extends RegraObrigatoriaUmaDemonstracao {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIA_UMA_DEMONSTRACAO_7001_V4.toString();
	}
}
