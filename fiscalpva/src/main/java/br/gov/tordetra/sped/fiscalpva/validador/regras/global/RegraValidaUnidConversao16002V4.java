/*
 * Same unit-conversion rule as its parent, but it runs the REGRA_VALIDA_UNID_CONVERSAO_16002_V4
 * query for every record type.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraValidaUnidConversao16002V4 extends RegraValidaUnidConversao {


	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro){
		return EnumQueries.REGRA_VALIDA_UNID_CONVERSAO_16002_V4.toString();
	}


}
