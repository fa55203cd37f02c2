/*
 * Reuses the inherited E110 rule with its own named query, but keeps the 14001 V1 message id. Only
 * getQuery and getMsg are overridden.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspE11014003V2 extends RegraDebEspE110A11E2V1 {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_E110_14003_V2.toString();
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_DEB_ESP_E110_14001_V1.name();
	}

}
