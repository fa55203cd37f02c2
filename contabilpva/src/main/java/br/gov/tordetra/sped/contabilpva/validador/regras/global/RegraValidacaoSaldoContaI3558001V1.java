/*
 * Account-balance rule for forms S, R and G that runs REGRA_VALIDACAO_SALDO_CONTA_I355_8001_V1. It
 * returns null for the extra message fields instead of the inherited empty array.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoSaldoContaI3558001V1 extends RegraValidacaoSaldoContaAbstrata {
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I355_8001_V1.toString();
	}
}
