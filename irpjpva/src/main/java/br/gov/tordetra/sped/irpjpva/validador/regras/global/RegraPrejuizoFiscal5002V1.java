/*
 * Derives from RegraPrejuizoFiscal5001V1 and overrides getQuery once more, to use the
 * REGRA_PREJUIZO_FISCAL_5002_V1 query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraPrejuizoFiscal5002V1 extends RegraPrejuizoFiscal5001V1 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_PREJUIZO_FISCAL_5002_V1.toString();
	}

}
