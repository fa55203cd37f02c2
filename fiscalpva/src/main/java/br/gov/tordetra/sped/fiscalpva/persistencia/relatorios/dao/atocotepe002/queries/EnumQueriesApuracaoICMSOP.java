package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

/**
 * Each constant keeps the string id of one report query, and getId returns it unchanged. The ids
 * are case-sensitive and often differ from the constant names, so renaming a constant does not
 * change its id.
 */
public enum EnumQueriesApuracaoICMSOP {

	LISTARTODASAPURACAOICMSOPE100EE110("listarTodasApuracaoICMSOPE100eE110"),
	
	/**
	 *  Valores Informados no Registro E111
	 */
	DEMONSTRATIVODOSAJUSTESDEBITOOP("demonstrativodosajustesadebito"),
	DEMONSTRATIVODOSAJUSTESACREDITOOP("demonstrativodosajustesacredito"),
	DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS("demonstrativodosdasdeducoesprovenientededocfiscais"),
	
	/**
	 *  Valores Calculados a partir do Registro E111
	 */
	DEMONSTRATIVOVALORTOTALAJUSTESDEBITO("demonstrativovalortotalajustesdebito"),
	/**
	 * This id is singular and ends in _op, unlike the constant name.
	 */
	DEMONSTRATIVOVALORTOTALDEBITOSESPECIAIS("demonstrativovalortotaldebitoespecial_op"),
	DEMONSTRATIVOVALORTOTALAJUSTESCREDITO("demonstrativovalortotalajustescredito"),
	DEMONSTRATIVOVALORTOTALESTORNOSCREDITOS("demonstrativovalortotalestornoscreditos"),
	DEMONSTRATIVOVALORTOTALESTORNOSDEBITO("demonstrativovalortotalestornosdebito"),
	
	/**
	 *  Valores do Registro E116
	 */
	DEMONSTRATIVODEDUCOES("demonstrativodeducoes"),
	DEMONSTRATIVOAJUSTESDEBITOSESPECIAISPROVENIENTESDOCFISCAIS("demonstrativoajustesdebitosespeciaisprovenientesdocfiscais"),
	
	/**
	 *  Valores do Registro E112
	 */
	DEMONSTRATIVODEBITOSEXTEMPORANEOS("demonstrativodebitosextemporaneos2014"),
	
	/**
	 * Valores do Registro E115 - Apuração dos Subitens do Item TOT - Totalização dos Ajustes da Apuração - Operação
	 */
	DEMONSTRATIVOAJUSTESDEESTORNODECREDITONASSUBAPURACOES("demontrativoajustesdeestornodecreditonassubapuracoes"),
	
	/**
	 * Valores dos Registros E110 e E115 - Apuração das Subapurações - Operação
	 */
	DEMONSTRATIVORESUMOAJUSTESDEBITOE110SUBAPURACOES("demonstrativoresumoajustesdebitoe110subapuracoes"),
	
	/**
	 * Valores Declarados e Informados no Registro E112
	 */
	DEMONSTRATIVODEBITOSEXTEMPORANEOS2014(	"demonstrativodebitosextemporaneos2014"),
	
	/**
	 * Valores Informados E110 APURACAO
	 */
	DEMONSTRATIVOVALORESDECLARATORIOS("demonstrativoValoresDeclaratorios");
	
	/**
	 * Only the constructor sets this. There is no setter, so each constant keeps one id for the
	 * whole run.
	 */
	private String id;
	
	private EnumQueriesApuracaoICMSOP(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
}
