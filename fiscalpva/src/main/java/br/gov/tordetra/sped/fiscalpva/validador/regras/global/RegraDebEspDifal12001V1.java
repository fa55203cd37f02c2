/*
 * Runs the DEB_ESP_DIFAL check and correction with a different named query; all else is inherited.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDebEspDifal12001V1 extends RegraDebEspDifal {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_DIFAL_12001_V1.toString();
	}

}
