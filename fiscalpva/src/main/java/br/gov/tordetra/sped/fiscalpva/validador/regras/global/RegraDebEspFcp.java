/*
 * Specializes RegraDebEspDifal for the DEB_ESP_FCP field. It supplies its own message id, target
 * field name and query through the three overridden hooks, and inherits everything else.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspFcp extends RegraDebEspDifal {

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
		return EnumQueries.REGRA_DEB_ESP_FCP.toString();
	}
	
}
