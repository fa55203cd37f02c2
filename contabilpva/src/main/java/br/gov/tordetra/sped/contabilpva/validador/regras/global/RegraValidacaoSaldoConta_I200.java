/*
 * Plugs the REGRA_VALIDACAO_SALDO_CONTA_I200 query into the balance check inherited from
 * RegraValidacaoSaldoContaAbstrata; getOutrosCamposMsg returns null, so the message gets no extra
 * fields.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * 
 * Validação do saldo da conta informado no registro I200.
 * 
 */
public class RegraValidacaoSaldoConta_I200 extends
		RegraValidacaoSaldoContaAbstrata {
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I200.toString();
	}

}
