/*
 * Credit rule variant that runs the A8E1V1 query key but reports under the A6E1V1 message id,
 * using the base builder's comma-formatted expected value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjusteCreditoE110A8E1V1 extends
		RegraValorAjusteCreditoE110 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_E110_A8E1V1.toString();
	}
	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_CREDITOS_E110_A6E1V1.name();
	}
}
