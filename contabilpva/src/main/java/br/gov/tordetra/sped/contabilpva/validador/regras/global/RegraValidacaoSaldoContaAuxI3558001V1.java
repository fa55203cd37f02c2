/*
 * Auxiliary-column account-balance rule that runs the REGRA_VALIDACAO_SALDO_CONTA_I355_8001_V1
 * query, the same query name used by RegraValidacaoSaldoContaI3558001V1.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoSaldoContaAuxI3558001V1 extends RegraValidacaoSaldoContaAuxAbstrata {
	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I355_8001_V1.toString();
	}
}
