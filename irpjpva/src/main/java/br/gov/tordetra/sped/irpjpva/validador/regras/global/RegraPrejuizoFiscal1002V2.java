/*
 * Derives from RegraPrejuizoFiscal1001V2 and overrides getQuery again, so only the
 * REGRA_PREJUIZO_FISCAL_1002_V2 query is run.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraPrejuizoFiscal1002V2 extends RegraPrejuizoFiscal1001V2 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_PREJUIZO_FISCAL_1002_V2.toString();
	}

}
