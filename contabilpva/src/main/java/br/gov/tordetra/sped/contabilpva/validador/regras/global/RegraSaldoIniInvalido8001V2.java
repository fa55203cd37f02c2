/*
 * Initial-balance rule that keeps the parent's message and row handling but runs the 8001 V2
 * query.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraSaldoIniInvalido8001V2 extends RegraSaldoIniInvalido{


	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_SALDO_INI_INVALIDO_8001_V2.name();
	}
	
	
}
