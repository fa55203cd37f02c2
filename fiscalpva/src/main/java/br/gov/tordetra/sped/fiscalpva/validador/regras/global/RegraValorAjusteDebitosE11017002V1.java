/*
 * Replaces both the query and the message id of RegraValorAjusteDebitosE110A8E1V1, keeping the
 * inherited search, reporting and correction logic of the E110 rule.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjusteDebitosE11017002V1 extends
        RegraValorAjusteDebitosE110A8E1V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_E110_17002_V1.toString();
	}
	
	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_DEBITOS_E110_17002_V1.name();
	}
}
