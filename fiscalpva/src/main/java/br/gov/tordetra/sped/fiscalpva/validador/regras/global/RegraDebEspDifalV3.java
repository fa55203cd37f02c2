/*
 * Runs the DEB_ESP_DIFAL check and correction with another named query; all else is inherited.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDebEspDifalV3 extends RegraDebEspDifal {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_DIFAL_V3.toString();
	}
}
