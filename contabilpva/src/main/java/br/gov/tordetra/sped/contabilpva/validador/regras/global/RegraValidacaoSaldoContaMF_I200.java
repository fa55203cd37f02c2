package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * 
 * Validação do saldo da conta informado no registro I200, para escrituração
 * em moeda funcional.
 * 
 */
public class RegraValidacaoSaldoContaMF_I200 extends
		RegraValidacaoSaldoContaMFAbstrata {
	/**
	 * This uses the same query name as the non-functional-currency I200 rule. The difference comes
	 * from the functional-currency temporary tables that the base class fills first.
	 */
	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_SALDO_CONTA_I200.toString();
	}
}
