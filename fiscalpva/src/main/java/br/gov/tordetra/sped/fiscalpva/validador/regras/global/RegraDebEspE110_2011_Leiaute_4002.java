/*
 * Runs the DEB_ESP check and correction of RegraDebEspE110V2 unchanged, except that it uses the
 * REGRA_DEB_ESP_E110_2011_LEIAUTE_IV query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDebEspE110_2011_Leiaute_4002 extends RegraDebEspE110V2 {
	@Override
	public String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_E110_2011_LEIAUTE_IV.toString();
	}
}
