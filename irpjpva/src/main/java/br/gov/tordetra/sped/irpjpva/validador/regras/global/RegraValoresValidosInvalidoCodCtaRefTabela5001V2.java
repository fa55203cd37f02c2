/*
 * Runs the same reference-account check as its parent, but with the
 * REGRA_VALORES_VALIDOS_INVALIDO_TABELA query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValoresValidosInvalidoCodCtaRefTabela5001V2 extends RegraValoresValidosInvalidoCodCtaRefTabela{

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALORES_VALIDOS_INVALIDO_TABELA.toString();
	}
		
}
