/*
 * Same-tribute rule that reports a mismatch as an error instead of a warning, and does not build
 * the parent's 9100 record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraMesmoTributo1008V2 extends RegraMesmoTributo {

	@Override
	protected Inconsistencia getInconsistencia(String idMsg, Registro registro, Campo campo, String valorEsperado) {
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
}
