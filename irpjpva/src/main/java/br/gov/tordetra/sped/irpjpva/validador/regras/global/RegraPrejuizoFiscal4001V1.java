/*
 * Derives from RegraPrejuizoFiscal1001V2 and replaces its query with
 * REGRA_PREJUIZO_FISCAL_4001_V1. The loop and the M410 error are unchanged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraPrejuizoFiscal4001V1 extends RegraPrejuizoFiscal1001V2 {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_PREJUIZO_FISCAL_4001_V1.toString();
	}

}
