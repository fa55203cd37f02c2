/*
 * A variant of the debit transfer check that keeps the inherited TOLERANCIA-bound validation and
 * swaps in its own query and message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlTotTransfDebitosOAE192017001V1 extends RegraVlTotTransfDebitosOAE1920A6E1V1 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_TRANSF_DEBITOS_OA_E1920_17001_V1.toString();			
	}
	
	@Override 
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_TRASNF_DEBITOS_OA_E1920_17001_V1.name();
	}
	
}
