/*
 * Initial-balance rule that keeps the parent's message and row handling and runs the 8001 V4
 * query.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraSaldoIniInvalido8001V4 extends RegraSaldoIniInvalido{


	protected String getQuery(){
		return EnumQueries.REGRA_SALDO_INI_INVALIDO_8001_V4.name();
	}
	
	
}
