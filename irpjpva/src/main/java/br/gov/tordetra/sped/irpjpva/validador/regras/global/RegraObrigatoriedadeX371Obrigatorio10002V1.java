/*
 * Runs the X371 mandatory-register check with the 10002_V1 query; everything else is inherited.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraObrigatoriedadeX371Obrigatorio10002V1 extends RegraObrigatoriedadeX371Obrigatorio {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIEDADE_X371_OBRIGATORIO_10002_V1.toString();
	}
}
