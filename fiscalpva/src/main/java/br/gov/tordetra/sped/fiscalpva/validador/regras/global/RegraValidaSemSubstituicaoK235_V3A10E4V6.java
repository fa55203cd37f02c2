/*
 * Of the inherited K235 rule's methods, overrides only getQuery, returning another EnumQueries
 * name as a string.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaSemSubstituicaoK235_V3A10E4V6 extends
		RegraValidaSemSubstituicaoK235 {
	
	protected String campoCorrespondente = "COD_ITEM";
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_SEM_SUBSTITUICAO_K235_V3A10E4V5.toString();
	}
}
