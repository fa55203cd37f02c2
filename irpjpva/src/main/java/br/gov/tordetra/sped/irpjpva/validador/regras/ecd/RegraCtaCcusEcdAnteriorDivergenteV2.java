/*
 * Reuses the parent's divergence flow but runs the REGRA_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE_V2 query
 * instead of the first one.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraCtaCcusEcdAnteriorDivergenteV2 extends RegraCtaCcusEcdAnteriorDivergenteAbstract {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE_V2.name();
	}
}
