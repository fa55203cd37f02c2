package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.queries;

/**
 * Armazena os ids das consultas de ressarcimento e restituição
 *
 */
public enum EnumQueriesRessarcimentoRestituicao {
	/**
	 * The constant name says SUBSTITUICAO while the id says restituicao. The id is what reaches
	 * the XML lookup.
	 */
	RESSARCIMENTO_SUBSTITUICAO("ressarcimentoRestituicao"),
	EXISTE_RESSARCIMENTO_SUBSTITUICAO("existeRessarcimentoSubstituicao");	

	private String id;
	

	private EnumQueriesRessarcimentoRestituicao(String id) {
		this.id = id;
	}

	
	public String getId() {
		return id;
	}
	

}
