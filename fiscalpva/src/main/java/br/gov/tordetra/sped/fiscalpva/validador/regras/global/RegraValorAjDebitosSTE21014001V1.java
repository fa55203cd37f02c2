/*
 * Inherits the A11E2V2 debit rule, including its A7E2V1 municipality text, but runs the 14001_V1
 * query key and reports under the 14001_V1 message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjDebitosSTE21014001V1 extends
		RegraValorAjDebitosSTE210A11E2V2 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_ST_E210_14001_V1.toString();
	}
	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_DEBITOS_ST_E210_14001_V1.name();
	}
}
