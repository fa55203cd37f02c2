/*
 * Reuses the C155/I155 cross-check loop unchanged and overrides only the two hooks, so the
 * _9001_V1 query runs and its matching _9001_V1 message is raised as an error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraContaC155InexistenteI1559001V1 extends RegraContaC155InexistenteI155 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_C155_INEXISTENTE_I155_9001_V1.name();
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_CONTA_C155_INEXISTENTE_I155_9001_V1.name();
	}

}
