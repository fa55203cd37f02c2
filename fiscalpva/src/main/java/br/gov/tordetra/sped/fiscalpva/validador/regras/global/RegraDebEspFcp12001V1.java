/*
 * Keeps the DEB_ESP_FCP field and the MSG_DEB_ESP_FCP message of RegraDebEspFcp, restating those
 * overrides with the same values, and swaps in the REGRA_DEB_ESP_FCP_12001_V1 query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspFcp12001V1 extends RegraDebEspFcp {

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_DEB_ESP_FCP.name();
	}

	@Override
	protected String getCampoCorrespondente() {
		return "DEB_ESP_FCP";
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_FCP_12001_V1.toString();
	}
	
}
