/*
 * Enum of query keys for outgoing documents in the OIE report.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.queries;

public enum EnumQueriesDocumentosFiscaisSaida_ato006_oie {

	QUERY_DOCUMENTOS_SAIDA_GET_TOTAL("QUERY_DOCUMENTOS_SAIDA_GET_TOTAL"),

	/**
	 * In this constant and the next one, the stored id adds an _OIE suffix to the constant name,
	 * so getId returns the suffixed string.
	 */
	QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR("QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR_OIE"),

	QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO("QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO_OIE")

	;

	private String id;

	private EnumQueriesDocumentosFiscaisSaida_ato006_oie(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

}
