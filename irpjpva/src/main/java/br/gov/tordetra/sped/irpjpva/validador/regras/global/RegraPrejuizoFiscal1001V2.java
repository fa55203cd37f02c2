/*
 * Inherits the loss-check loop and its M410 error, and overrides getQuery to use the
 * REGRA_PREJUIZO_FISCAL_1001_V2 query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraPrejuizoFiscal1001V2 extends RegraPrejuizoFiscal {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_PREJUIZO_FISCAL_1001_V2.toString();
	}

}
