/*
 * Same as its parent rule except for the named query that getQuery returns.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraDebEspE110A5E1V4 extends RegraDebEspE110V2 {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_E110_A5E1V4.toString();
	}

}
