/*
 * A variant of the debit transfer check that runs its own query. getMsg returns the same message
 * id as the base class, so its errors look like the base rule's errors.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlTotTransfDebitosOAE1920A6E1V1 extends RegraVlTotTransfDebitosOAE1920 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_TRANSF_DEBITOS_OA_E1920_A6E1V1.toString();			
	}
	
	@Override 
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_TRASNF_DEBITOS_OA_E1920.name();
	}
	
}
