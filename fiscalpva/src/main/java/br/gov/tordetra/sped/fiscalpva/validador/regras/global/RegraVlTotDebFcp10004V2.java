package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Atualiza o campo VL_TOT_DEB_FCP, obtendo o valor a partir do somatório do registro E312
 */
public class RegraVlTotDebFcp10004V2 extends RegraVlTotDebFcp {
	
	/**
	 * Only the query changes; everything else is inherited from the parent.
	 */
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_VL_TOT_DEB_FCP_10004_V2.toString();
	}

}
