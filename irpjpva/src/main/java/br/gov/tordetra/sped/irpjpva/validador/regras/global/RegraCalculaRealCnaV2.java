/*
 * Runs the parent's eight-field check with the V2 validation and generation queries and a
 * tolerance of 1 instead of 0.1. The overridden getters are what make pesquisarInconsistencias
 * pick up these values.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraCalculaRealCnaV2 extends RegraCalculaRealCna {

	String query_validar = EnumQueries.REGRA_CALCULA_REAL_CNA_V2.name();
	String query_gerar = EnumQueries.REGRA_CALCULA_REAL_CNA_GERAR_V2.name();

	public String getTolerancia() {
		return "1";
	};

	protected String getQueryGerar() {
		return query_gerar;
	}

	protected String getQueryValidar() {
		return query_validar;
	}

}
