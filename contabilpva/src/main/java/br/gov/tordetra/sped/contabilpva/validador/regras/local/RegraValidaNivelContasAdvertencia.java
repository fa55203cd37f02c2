/*
 * Warning variant of the account-level rule: a flagged account is reported as an advertência
 * through the shared factory, and the incoming object argument is ignored.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraValidaNivelContasAdvertencia extends RegraValidaNivelContasAbstrata {

	@Override
	protected Inconsistencia getInconsistencia(String idMsg, Registro registro, Campo campo, Object object) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}	
}
