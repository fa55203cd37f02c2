/*
 * Swaps the parent rule's query for its own and reports each returned row with the A6E1V1 message
 * id. The error marks the field named by the inherited campoCorrespondente and shows column 0 as
 * the expected value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraDebEspE110A6E1V1 extends RegraDebEspE110V2 {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_E110_A6E1V1.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DEB_ESP_E110_A6E1V1.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Column 0 is passed unchanged as the expected value, and campoCorrespondente follows
		// whatever name the parent sets.
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,registro.getCampo(0).getValor());
	}
}
