/*
 * Changes only the query run by the I157/C155 check to the _9001_V1 variant and keeps its error
 * message and severity.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraContaI157InexistenteC1559001V1 extends RegraContaI157InexistenteC155 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_I157_INEXISTENTE_C155_9001_V1.name();
	}

}
