/*
 * Plugs the REGRA_VALIDACAO_SALDO_CONTA_I355 query into the balance check inherited from
 * RegraValidacaoSaldoContaAbstrata; getOutrosCamposMsg returns null, so the message gets no extra
 * fields.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * 
 * Validação do saldo da conta informado no registro I355.
 * 
 */
public class RegraValidacaoSaldoConta_I355 extends
		RegraValidacaoSaldoContaAbstrata {
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I355.toString();
	}
}
