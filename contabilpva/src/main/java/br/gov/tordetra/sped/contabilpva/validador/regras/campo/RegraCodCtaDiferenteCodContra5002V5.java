/*
 * Runs the inherited account comparison unchanged, but reports a matching code as a warning
 * instead of an error, using the same message and argument.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraCodCtaDiferenteCodContra5002V5 extends RegraCodCtaDiferenteCodContra  {

	@Override
	protected Inconsistencia getInconsistencia(Campo campo, Registro registro,
			String campoPai) {
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(getMensagem(), registro, campo, campoPai);
		return inconsistencia;
	}
}
