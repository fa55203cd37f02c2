/*
 * Runs the same _9001_V1 query as its parent, repeated in its own getQuery override, and reports
 * each returned record as a warning on REG rather than an error.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraContaI157InexistenteC1559003V2 extends RegraContaI157InexistenteC1559001V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_I157_INEXISTENTE_C155_9001_V1.name();
	}

	@Override
	protected Inconsistencia getInconsistencia(String identificadorMensagem, Registro registro) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(identificadorMensagem, registro, registro.getCampo("REG"), null);
	}

}
