/*
 * Reuses the lancamento check with the 1003 V8 query, keeping the parent's REG parameter, error
 * cap and error field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraContaParaLancamento1003V8 extends RegraContaParaLancamento {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_PARA_LANCAMENTO_1003_V8.toString();
	}

}
