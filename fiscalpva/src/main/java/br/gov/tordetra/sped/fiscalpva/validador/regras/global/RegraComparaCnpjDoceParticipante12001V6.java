/*
 * Keeps the parent's loop, CHV_DOCE field and message, and only runs the 12001_V6 query instead.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraComparaCnpjDoceParticipante12001V6 extends RegraComparaCnpjDoceParticipante {
	/**
	 * Hides the parent's query field. The parent's getQuery would still return its own value,
	 * which is why getQuery is overridden here.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_DOCE_PARTICIPANTE_12001_V6.toString();

	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return query;
	}
}
