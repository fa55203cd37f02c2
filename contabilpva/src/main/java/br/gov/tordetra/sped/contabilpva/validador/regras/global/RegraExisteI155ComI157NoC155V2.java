/*
 * Keeps the inherited check unchanged and overrides only getQuery, so the V2 query identifier is
 * the one that runs.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraExisteI155ComI157NoC155V2 extends RegraExisteI155ComI157NoC155 {
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_EXISTE_I155_COM_I157_NO_C155_V2.name();
	}
}
