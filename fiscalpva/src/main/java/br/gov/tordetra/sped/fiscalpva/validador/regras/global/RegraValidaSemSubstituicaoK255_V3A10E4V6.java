/*
 * Subclass of the K255 rule that changes only the query string given to validarRegistro;
 * collection, cap and message stay inherited.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaSemSubstituicaoK255_V3A10E4V6 extends RegraValidaSemSubstituicaoK255 {

	protected String campoCorrespondente = "COD_ITEM";

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_SEM_SUBSTITUICAO_K255_V3A10E4V5.toString();
	}

}
