/*
 * Reuses the 8001 V1 DRE level-sum logic, fields and message, and changes only the query to the
 * 8001 V3 one.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraSomaNiveisDre8001V3 extends RegraSomaNiveisDre8001V1 {
	
	
	protected String getQuery(){
		return EnumQueries.REGRA_SOMA_NIVEIS_DRE_8001_V3.toString();
	}
		

}
