/*
 * Changes only the query key. The municipality parameter keeps the base empty string.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraRessarcStE210_2010 extends RegraRessarcStE210 {

	protected String getQuery() {
		return EnumQueries.REGRA_RESSARC_ST_E210_2010.toString();
	}

}
