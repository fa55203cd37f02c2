/*
 * Keeps the _9001_V1 query, the message and the parameters of its parent, but overrides the
 * per-record hook so that each returned record is reported as a warning on REG instead of an
 * error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

public class RegraContaI155InexistenteC1559003V2 extends RegraContaI155InexistenteC1559001V1 {

	@Override
	protected Inconsistencia getInconsistencia(String identificadorMensagem, Registro registro, List<String> parametros) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
	}

}
