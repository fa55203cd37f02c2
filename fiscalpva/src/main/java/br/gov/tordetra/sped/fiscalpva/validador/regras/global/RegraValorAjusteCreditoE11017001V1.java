/*
 * Extends A8E1V1 but overrides both of its hooks, so only base E110 behaviour remains, with the
 * 17001_V1 query key and message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjusteCreditoE11017001V1 extends
		RegraValorAjusteCreditoE110A8E1V1 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_E110_17001_V1.toString();
	}
	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_CREDITOS_E110_17001_V1.name();
	}
}
