/*
 * Differs from the base only in running the 2010 OIE query, with an empty municipal parameter.
 */
package br.gov.tordetra.sped.fiscalpva.validador.dadosparatransmissao;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class ObterMetadadosValidacao_2010 extends ObterMetadadosValidacao{

	@Override
	protected String getQuery() {
		return EnumQueries.RECUPERA_OIES_2010.toString();
	}
}
