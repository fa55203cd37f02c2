/*
 * Same unit-conversion rule as its parent. Only records with id C170 use the 17001_V1 query, and
 * every other record type keeps the parent's query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraValidaUnidConversao17001V1 extends RegraValidaUnidConversao {

	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {

	   if (metadadosRegistro.getId().equals("C170")) {
	   return EnumQueries.REGRA_VALIDA_UNID_CONVERSAO_17001_V1.toString();
	   }
	   return EnumQueries.REGRA_VALIDA_UNID_CONVERSAO.toString();
	}
}
