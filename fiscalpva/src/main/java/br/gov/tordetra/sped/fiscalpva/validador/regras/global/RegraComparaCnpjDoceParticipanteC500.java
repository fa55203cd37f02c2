/*
 * Keeps the parent's loop, CHV_DOCE field and message, and only runs the C500 query instead.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraComparaCnpjDoceParticipanteC500 extends RegraComparaCnpjDoceParticipante {
	/**
	 * Hides the parent's query field. Without the getQuery override below, the parent's query
	 * would still run.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_DOCE_PARTICIPANTE_C500.toString();

	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return query;
	}
}
