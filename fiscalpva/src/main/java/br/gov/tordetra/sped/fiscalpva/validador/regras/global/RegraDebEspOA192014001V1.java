/*
 * Runs the same DEB_ESP_OA check as RegraDebEspOA1920, using the REGRA_DEB_ESP_OA_1920_14001_V1
 * query and reporting under MSG_DEB_ESP_OA_1920_14001_V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspOA192014001V1 extends RegraDebEspOA1920 {
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_OA_1920_14001_V1.toString();
	}
	protected String getMensagem() {
		return MensagensValidador.MSG_DEB_ESP_OA_1920_14001_V1.name();
	}
}
