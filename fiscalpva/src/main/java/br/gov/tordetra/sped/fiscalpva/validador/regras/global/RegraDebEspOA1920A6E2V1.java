/*
 * Inherits the DEB_ESP_OA check through RegraDebEspOA1920_2011_4004, replacing its query with
 * REGRA_DEB_ESP_OA_1920_A6E2V1 and its message with MSG_DEB_ESP_OA_1920_A6E1V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspOA1920A6E2V1 extends RegraDebEspOA1920_2011_4004 {
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_OA_1920_A6E2V1.toString();
	}
	protected String getMensagem() {
		return MensagensValidador.MSG_DEB_ESP_OA_1920_A6E1V1.name();
	}
}
