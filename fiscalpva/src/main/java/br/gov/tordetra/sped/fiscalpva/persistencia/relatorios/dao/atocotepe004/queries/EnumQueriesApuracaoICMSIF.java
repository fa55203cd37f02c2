/*
 * Holds the string keys that DAO methods pass to the query executor, one key per constant. getId
 * returns each constant's key.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.queries;

/**
 * Classe com o enum com a chave das queries do XML nas camadas de acesso a dados.
 */
public enum EnumQueriesApuracaoICMSIF {

	
	/**
	 * For the first two constants, the key equals the name of the DaoApuracaoICMSIF method that
	 * uses it. The constant name differs from the key, and only the key identifies the query.
	 */
	QUERY_INDICADOR_APURACAO_ICMSP_1900("getIndicadorApuracaoReg1900"),
	QUERY_SUB_APURACAO_ICMS_1920("getSubApuracaoIcmsReg1920"),
	/**
	 * Most of the remaining constants repeat their key as their name, in mixed or upper case.
	 * Renaming a constant leaves its key unchanged.
	 */
	demonstrValorTotalAjusDebitoOutrasOperacoes("demonstrValorTotalAjusDebitoOutrasOperacoes"),
	demonstrValorTotalAjusCredito("demonstrValorTotalAjusCredito"),
	demonstrValorTotalEstornoCredito("demonstrValorTotalEstornoCredito"),
	demonstrValorTotalEstornoDebito("demonstrValorTotalEstornoDebito"),
	demonstrValorTotalDebitoEspeciaisOutrasApur("demonstrValorTotalDebitoEspeciaisOutrasApur"),
	demonstrDasDeducoes("demonstrDasDeducoes"),
	DEMONSTAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS("demonstAjustesDebitosEspeciaisProvenientesDocFiscais"),
	OBTERINDAPURICMS1900PAI("obterINDAPURICMS1900Pai"),
	DEMONSTRATIVORESUMOAJUSTESESTORNODEBITOSE110("demonstrativoResumoAjustesEstornoDebitosE110"),
	DEMONSTRATIVORESUMOAJUSTESESTORNOCREDITOSE110("demonstrativoResumoAjustesEstornoCreditosE110"),
	/**
	 * This key differs from the E110 credit key above by its _PrimeiroItem suffix, so it selects a
	 * separate query.
	 */
	DEMONSTRATIVORESUMOAJUSTESESTORNOCREDITOSE110_PRIMEIRO_ITEM("demonstrativoResumoAjustesEstornoCreditosE110_PrimeiroItem"), 
	DEMONSTRATIVODEDUCOESOUTRASAPURACOESPROVENIENTESDOCUMENTOSFISCAIS("demonstrativoDeducoesOutrasApuracoesProvenientesDocumentosFiscais"); 


	/**
	 * Set once by the constructor and only read through getId.
	 */
	private String id;

	private EnumQueriesApuracaoICMSIF(String id) {
		this.id = id;

	}

	public String getId() {
		return this.id;
	}

}
