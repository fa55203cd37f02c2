/*
 * Enum of query keys for the incoming-documents part of the OIE report. Each constant stores a key
 * string identical to its own name, and getId returns that string.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.queries;

public enum EnumQueriesDocumentosFiscaisEntrada_ato006_oie {

	QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL("QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL"),
	QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL_POR_PERIODO("QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL_POR_PERIODO"),
	QUERY_DOCUMENTOS_ENTRADA_CARREGAR_TABELA_AUXILIAR_OIE("QUERY_DOCUMENTOS_ENTRADA_CARREGAR_TABELA_AUXILIAR_OIE"),
	QUERY_DOCUMENTOS_ENTRADA_LISTAR_OIE("QUERY_DOCUMENTOS_ENTRADA_LISTAR_OIE"),
	
	/**
	 * The six constants from here through QUERY_RESUMO_AJUSTES_ENTRADA are marked deprecated, so
	 * the compiler warns wherever they are referenced.
	 */
	@Deprecated
	QUERY_REGISTROS_ANALITICO_ENTRADA("QUERY_REGISTROS_ANALITICO_ENTRADA"),
	@Deprecated
	QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA("QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA"),
	@Deprecated
	QUERY_OBSERVACOES_C100_ENTRADA("QUERY_OBSERVACOES_C100_ENTRADA"),
	@Deprecated
	QUERY_AJUSTE_ENTRADA("QUERY_AJUSTE_ENTRADA"),
	@Deprecated
	QUERY_RESUMO_TOTAIS_ENTRADA("QUERY_RESUMO_TOTAIS_ENTRADA"),
	@Deprecated
	QUERY_RESUMO_AJUSTES_ENTRADA("QUERY_RESUMO_AJUSTES_ENTRADA"),
	DROP_TABELA_AUXILIAR_DOCENTRADA("DROP_TABELA_AUXILIAR_DOCENTRADA"),
	/**
	 * The trailing comma before the semicolon is legal and lets new constants be appended without
	 * touching this line.
	 */
	;

	private String id;

	private EnumQueriesDocumentosFiscaisEntrada_ato006_oie(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

}
