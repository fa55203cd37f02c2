/*
 * Holds the string keys of the CIAP queries, including the temporary-table statements, and exposes
 * each key through getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.queries;

/**
 * Classe com o enum com a chave das queries do XML nas camadas de acesso a dados.
 */
public enum EnumQueriesCiap {

	
	/**
	 * The key obterApuracaoCiapG110 does not match the IDaoCiap method name
	 * getPeriodosDeApuracao_G110.
	 */
	QUERY_APURACAO_CIAP_G110("obterApuracaoCiapG110"),
	QUERY_REG_FISCAIS_CIAP_REG_G110("registroFiscaisCiapRegG110"),
	QUERY_MOVIMENTACAO_BEM_COMPONENTE_ATIVO_REG_G125("movimentacaoBemComponenteAtivoRegG125"),
	QUERY_OUTROS_CREDITOS_DE_ICMS_SOBRE_ATIVO_IMOBILIZADO_REG_G126("obterOutrosCreditosIcmsSobreAtivoImobilizadoRegG126"),
	QUERY_OBTER_ID_DOC_FISCAIS_REG_G130("obterIdDocFiscaisRegG130"),
	/**
	 * The create and populate keys contain Para, but the drop key does not, so keys cannot be
	 * derived from a common pattern.
	 */
	QUERY_CRIA_TABELA_TEMPORARIA_CIAP("criaTabelaTemporariaParaCiap"),
	QUERY_POPULA_TABELA_TEMPORARIA_CIAP("populaTabelaTemporariaParaCiap"),
	QUERY_APAGA_TABELA_TEMPORARIA_CIAP("apagaTabelaTemporariaCiap"),
	QUERY_OBTER_REG_G140("obterRegG140");
	
	

	private String id;

	private EnumQueriesCiap(String id) {
		this.id = id;

	}

	public String getId() {
		return this.id;
	}

}
