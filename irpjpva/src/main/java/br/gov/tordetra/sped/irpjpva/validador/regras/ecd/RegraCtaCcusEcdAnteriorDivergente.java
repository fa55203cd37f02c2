/*
 * Runs its abstract parent's shared divergence check using the
 * REGRA_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE query name.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraCtaCcusEcdAnteriorDivergente extends RegraCtaCcusEcdAnteriorDivergenteAbstract {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE.name();
	}
}
