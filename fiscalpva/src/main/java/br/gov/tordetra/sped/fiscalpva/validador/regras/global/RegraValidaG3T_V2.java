/*
 * Runs the same G3_T check as RegraValidaG3T against a different stored query. The message id is
 * unchanged, so both rules report the same message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaG3T_V2 extends RegraValidaG3T {

	@Override
	public String getQuery(){
		return EnumQueries.REGRA_VALIDA_G3_T_V2.toString();
	}
	
	@Override
	public String getIdMsg(){
		return MensagensValidador.MSG_VALIDA_G3_T.name();
	}

}
