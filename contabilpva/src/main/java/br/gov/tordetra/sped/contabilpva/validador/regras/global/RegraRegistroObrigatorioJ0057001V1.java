package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

/**
 * Verifica presença do registro J005 usando a consulta da regra 7001 V1.
 *
 */
public class RegraRegistroObrigatorioJ0057001V1 extends  RegraRegistroObrigatorioJ005 {
	
	@Override
	protected String getQuery() {
		// Swaps only the query; each returned record still gets the J005 warning on DT_RES.
		return EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J005_7001_V1.toString();
	}
}
