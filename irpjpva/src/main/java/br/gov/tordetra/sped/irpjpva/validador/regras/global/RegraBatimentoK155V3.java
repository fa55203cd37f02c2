/*
 * Runs the same quarterly K155 batching check as its parent, changing only the query to the V3
 * one.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraBatimentoK155V3 extends RegraBatimentoK1552001V1 {

	public RegraBatimentoK155V3() {
		super();
	}

	protected String getQuery() {
		return EnumQueries.REGRA_BATIMENTO_K155_V3.toString();
	}
}
