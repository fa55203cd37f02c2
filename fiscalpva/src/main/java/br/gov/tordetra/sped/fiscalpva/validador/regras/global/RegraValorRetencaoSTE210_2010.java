package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Versão da regra RegraValorRetencaoSTE210 que usa a consulta específica de 2010.
 */
public class RegraValorRetencaoSTE210_2010 extends RegraValorRetencaoSTE210{

	/**
	 * Only the query changes; the municipality parameter stays empty.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_RETENCAO_ST_E210_2010.toString();
	}
}
