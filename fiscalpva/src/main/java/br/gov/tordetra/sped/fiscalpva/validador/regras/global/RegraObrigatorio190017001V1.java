/*
 * Reuses the inherited 1900 rule loop with its own stored query and message key; each row the
 * query finds becomes one error under that key.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraObrigatorio190017001V1 extends RegraObrigatorio1900A8E1V1{

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_1900_17001_V1.toString();
	}
	
	@Override
	protected String getMsg(){
		return MensagensValidador.MSG_OBRIGATORIO_1900_17001_V1.name();
	}

}
