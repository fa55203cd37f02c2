/*
 * Reuses the gate, parameters and four balance checks of RegraComparaContRef, but runs the
 * REGRA_COMPARA_CONT_REF_5002_V4 query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraComparaContRef5002V4 extends RegraComparaContRef {

	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_COMPARA_CONT_REF_5002_V4.toString();
	}
}
