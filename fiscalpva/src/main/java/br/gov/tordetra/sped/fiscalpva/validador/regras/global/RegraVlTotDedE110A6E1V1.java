/*
 * A variant of the VL_TOT_DED rule that replaces the query and message id and inherits the whole
 * validation and correction flow.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlTotDedE110A6E1V1 extends RegraVlTotDedE110 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DED_E110_A6E1V1.toString();			
	}
	
	@Override 
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_DED_E110_A6E1V1.name();
	}
}
