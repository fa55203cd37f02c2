/*
 * Reuses the whole mapping rule and changes only its severity, so each row the query returns is
 * reported as an error instead of a warning.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.Arrays;

public class RegraMapeamento3001V1 extends RegraMapeamento {

	/**
	 * Same field, reference value and map/id arguments as the parent.
	 */
	@Override
	protected Inconsistencia getInconsistencia(String idMsg, Registro registro,
			Campo campoSaldoFim, String valorReferencia) {
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
				registro, campoSaldoFim, valorReferencia, Arrays.asList(new String[] {map, id}));
	}
	
}
