/*
 * Enum holding the single query key for the OIE apuração report; getId returns the stored key
 * string.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.queries;

public enum EnumQueriesApuracoes_ato006_oie {

	QUERY_APURACAO_OIE("QUERY_APURACAO_OIE");

	private String id;

	private EnumQueriesApuracoes_ato006_oie(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

}
