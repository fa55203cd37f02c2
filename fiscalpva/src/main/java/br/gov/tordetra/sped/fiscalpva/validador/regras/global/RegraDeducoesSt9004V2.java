/*
 * Reuses RegraDeducoesStA7E2V1 with only its stored query swapped for the 9004 V2 query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDeducoesSt9004V2 extends RegraDeducoesStA7E2V1 {


	protected String getQuery(){
		return EnumQueries.REGRA_DEDUCOES_ST_9004_V2.toString();
	}

}
