/*
 * Keeps all behaviour of RegraDeducoesSt and changes only the query key, to
 * REGRA_DEDUCOES_ST_2010.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDeducoesSt_2010 extends RegraDeducoesSt
{
	@Override
	protected String getQuery()
	{
		return EnumQueries.REGRA_DEDUCOES_ST_2010.toString();
	}
}
