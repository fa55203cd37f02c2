/*
 * Keeps the parent's message id and runs its own query in both validation and GERAR correction.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraVlTotDedE110A6E1V1_Correcao extends RegraVlTotDedE110A6E1V1 {

	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DED_E110_A6E1V1_CORRECAO.toString();		
	}

	
}
