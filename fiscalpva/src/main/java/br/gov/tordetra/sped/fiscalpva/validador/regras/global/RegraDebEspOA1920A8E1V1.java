/*
 * Runs the RegraDebEspOA1920 check with the REGRA_DEB_ESP_OA_1920_A8E1V1 query and reports errors
 * under the MSG_DEB_ESP_OA_1920_A6E1V1 message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspOA1920A8E1V1 extends RegraDebEspOA1920 {
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_OA_1920_A8E1V1.toString();
	}
	protected String getMensagem() {
		return MensagensValidador.MSG_DEB_ESP_OA_1920_A6E1V1.name();
	}
}
