/*
 * Auxiliary-column account-balance rule that runs the REGRA_VALIDACAO_SALDO_CONTA_I355 query under
 * RegraValidacaoSaldoContaAuxAbstrata's gating conditions.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoSaldoContaAux_I355 extends RegraValidacaoSaldoContaAuxAbstrata {
	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I355.toString();
	}
}
