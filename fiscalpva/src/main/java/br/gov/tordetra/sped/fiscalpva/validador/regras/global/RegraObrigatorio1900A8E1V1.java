/*
 * Replaces the parent 1900 query with its own and sets the message key through getMsg. The 14001
 * and 17001 subclasses override both again.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraObrigatorio1900A8E1V1 extends RegraObrigatorio1900{

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_1900_A8E1V1.toString();
	}

	@Override
	protected String getMsg(){
		return MensagensValidador.MSG_OBRIGATORIO_1900_A6E1V1.name();
	}
}
