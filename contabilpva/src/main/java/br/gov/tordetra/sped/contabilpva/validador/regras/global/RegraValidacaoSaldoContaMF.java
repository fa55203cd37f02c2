/*
 * Overrides getRegra to return the REGRA_VALIDACAO_SALDO_CONTA_I355_8001_V1 query name, the same
 * one used by RegraValidacaoSaldoContaI3558001V1 and its auxiliary counterpart.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoSaldoContaMF extends RegraValidacaoSaldoContaMFAbstrata {
	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I355_8001_V1.toString();
	}
}
