/*
 * DRE level-sum rule that reuses the parent's handling and message but runs the 7001 V5 query.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraSomaNiveisDre7001V5 extends RegraSomaNiveisDre {
	
	
	protected String getQuery(){
		return EnumQueries.REGRA_SOMA_NIVEIS_DRE_7001_V5.toString();
	}
		

}
