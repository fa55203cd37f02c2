/*
 * Reuses the K235 rule with a different stored query. The redeclared campoCorrespondente hides the
 * parent's field, and the inherited getInconsistencia still reads the parent's copy.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaSemSubstituicaoK235_V2A10E4V2 extends RegraValidaSemSubstituicaoK235 {


	protected String campoCorrespondente = "COD_ITEM";
	
	
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_SEM_SUBSTITUICAO_K235_V2A10E4V2.toString();
	}

}
