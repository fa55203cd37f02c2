/*
 * Reuses the RegraDebEspStE210A7E2V1 rule, replacing its query with REGRA_DEB_ESP_ST_E210_17001_V1
 * and the message id from getMsg with MSG_DEB_ESP_ST_E210_17001_V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDebEspStE21017001V1 extends RegraDebEspStE210A7E2V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_ST_E210_17001_V1.toString();
	}			
	
	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_DEB_ESP_ST_E210_17001_V1.name();
	}		

}
