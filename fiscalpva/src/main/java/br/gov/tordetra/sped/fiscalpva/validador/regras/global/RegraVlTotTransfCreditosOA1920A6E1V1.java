/*
 * A variant of the credit transfer check that replaces the query and message id; its subclasses
 * replace both of them again.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlTotTransfCreditosOA1920A6E1V1 extends RegraVlTotTransfCreditosOA1920 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_TRANSF_CREDITOS_OA_1920_A6E1V1.toString();
	}

	@Override 
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_TRANSF_CREDITOS_OA_1920_A6E1V1.name();
	}
	
}
