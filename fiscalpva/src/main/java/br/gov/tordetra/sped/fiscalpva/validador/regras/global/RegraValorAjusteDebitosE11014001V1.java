/*
 * Adjustment-debit variant that only swaps in its own query and message id; the search, reporting
 * and correction are inherited unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjusteDebitosE11014001V1 extends
		RegraValorAjusteDebitosE110 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_E110_14001_V1.toString();
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_DEBITOS_E110_14001_V1.name();
	}

}
