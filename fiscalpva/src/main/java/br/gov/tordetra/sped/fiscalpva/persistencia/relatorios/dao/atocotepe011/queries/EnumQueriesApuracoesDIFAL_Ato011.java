/*
 * Maps each Ato COTEPE 011 DIFAL and FCP demonstrative to the string id of its query, the same
 * kind of id the DAOs here pass to executarQueryDoXmlSemConversaoEmObjetoDoDominio.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011.queries;

public enum EnumQueriesApuracoesDIFAL_Ato011 {

	
	/**
	 * Credit adjustments, debit adjustments, deductions and special debits each have a DIFAL
	 * constant and an FCP constant, while the last constant covers extemporaneous debits of both
	 * in a single query.
	 */
	DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_DIFAL_ATO_011(
	"demonstrativo_valor_total_ajustes_creditos_difal_ato_011"),	
	DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_CREDITOS_FCP_ATO_011(
	"demonstrativo_valor_total_ajustes_creditos_fcp_ato_011"),	
	DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_DIFAL_ATO_011(
	"demonstrativo_valor_total_ajustes_debitos_difal_ato_011"),	
	DEMONSTRATIVO_VALOR_TOTAL_AJUSTES_DEBITO_FCP_ATO_011(
	"demonstrativo_valor_total_ajudeste_debito_fcp_ato_011"),	
	DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_DIFAL_ATO_011(
	"demonstrativo_valor_total_deducoes_difal_ato_011"),	
	DEMONSTRATIVO_VALOR_TOTAL_DEDUCOES_FCP_ATO_011(
	"demonstrativo_valor_total_deducoes_fcp_ato_011"),	
	DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_DIFAL_ATO_011(
	"demonstrativo_valor_total_debitos_especiais_difal_ato_011"),		
	DEMONSTRATIVO_VALOR_TOTAL_DEBITOS_ESPECIAIS_FCP_ATO_011(
	"demonstrativo_valor_total_debitos_especiais_fcp_ato_011"),
	DEMONSTRATIVO_DEBITOS_EXTEMPORANEOS_DIFAL_FCP_PROV_DOCS_FISCAIS_ATO011(
			"demonstrativo_debitos_extemporaneos_difal_fcp_prov_docs_fiscais_ato011");
	/**
	 * The id is set once by the constructor, and getId returns this text rather than the constant
	 * name, so renaming a constant does not change the id it yields.
	 */
	private String id;

	private EnumQueriesApuracoesDIFAL_Ato011(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	
	
}
