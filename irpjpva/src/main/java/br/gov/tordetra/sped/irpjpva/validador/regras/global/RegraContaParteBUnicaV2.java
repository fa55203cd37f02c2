package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * <p>Versão da regra para validar a unicidade da conta parte b (COD_CTA_B)</p>
 * 
 */
public class RegraContaParteBUnicaV2 extends RegraContaParteBUnica {

	/**
	 * Same grouping and reporting as the parent; only the query differs.
	 */
	public RegraContaParteBUnicaV2() {
		super();
	}

	@Override
	public String getQuery() {
		// Selects the V2 query; sanitizing and duplicate grouping stay those of the parent.
		return EnumQueries.REGRA_CONTA_PARTE_B_UNICA_V2.toString();
	}

}
