/*
 * Reuses the RegraDebEspStE210A7E2V1 rule, overriding only its query, which becomes
 * REGRA_DEB_ESP_ST_E210_13001_V4.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDebEspStE21013001V4 extends RegraDebEspStE210A7E2V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_ST_E210_13001_V4.toString();
	}
	
}
