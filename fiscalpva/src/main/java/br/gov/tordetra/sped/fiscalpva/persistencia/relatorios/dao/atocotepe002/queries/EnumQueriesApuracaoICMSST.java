package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

/**
 * Query ids for the ST apuração report. getId returns the string passed to the constructor.
 */
public enum EnumQueriesApuracaoICMSST {

	LISTARTODASAPURACAOICMSSTE200("listarTodasApuracaoICMSSTE200"),

	/**
	 * Valores Declarados e Informados no Registro E210
	 */
	DEMONSTRATIVODOSAJUSTESDEBITOST("demonstrativodosajustesdebitost"),
	/**
	 * This id is mixed case ("Especiais", "St"), so it must be kept exactly as written.
	 */
	DEMONSTRATIVODOSAJUSTESDEBITOEESPECIAISST("demonstrativodosajustesdebitosEspeciaisSt"),
	DEMONSTRATIVODOSAJUSTESACREDITOST("demonstrativodosajustesacreditost"),
	DEMONSTRATIVODOSDASDEDUCOESPROVENIENTEDEDOCUMENTOSFISCAIS("demonstrativodosdasdeducoesprovenientededocumentosfiscais"),
	/**
	 * Valores Declarados e Informados no Registro E210
	 */
	DEMONSTRATIVOVALORTOTALDEOUTROSDEBITOSST("demonstrativovalortotaldeoutrosdebitosst"),
	DEMONSTRATIVOVALORTOTALDEBITOSESPECIAISST("demonstrativovalortotaldebitosespeciaisst"),
	DEMONSTRATIVOVALORTOTALDEOUTROSCREDITOSST("demonstrativovalortotaldeoutroscreditosst"),
	
	/**
	 * Demonstrativo do Total de Deduções
	 */
	DEMONSTRATIVODEDUCOESST("demonstrativodeducoesst"),
	
	/**
	 * Demonstrativo dos Débitos Extemporâneos ST
	 */
	DEMONSTRATIVODEBITOSEXTEMPORANEOSST("demonstrativodebitosextemporaneosst");
	
	/**
	 * Assigned once in the constructor and never changed afterwards.
	 */
	private String id;
	
	private EnumQueriesApuracaoICMSST(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
}
