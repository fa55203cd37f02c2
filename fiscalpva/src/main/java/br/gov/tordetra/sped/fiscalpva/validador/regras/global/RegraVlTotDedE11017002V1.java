/*
 * A variant of the VL_TOT_DED rule that keeps the inherited validation and correction flow and
 * swaps in its own query and message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlTotDedE11017002V1 extends RegraVlTotDedE110A6E1V1 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DED_E110_17002_V1.toString();		
	}
	
	@Override 
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_DED_E110_17002_V1.name();
	}
	
}
