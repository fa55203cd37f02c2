/*
 * Reuses the W200 occurrence check unchanged, except that validarRegistro runs the
 * REGRA_OCORRENCIA_W200_V2 query through the getQuery hook.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraOcorrenciaW200V2 extends RegraOcorrenciaW200 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OCORRENCIA_W200_V2.name();
	}
}
