/*
 * Holds the V2 and V3 ids of the combined I030/J900 query, and DAOTermoAberuEncerV3 runs the V3
 * id.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries;

public enum EnumQueriesTermoAbertuEncerV2 {

	OBTER_REGI030_REGJ900_V2("obterRegI030RegJ900_V2"),OBTER_REGI030_REGJ900_V3("obterRegI030RegJ900_V3");

	private String id;

	private EnumQueriesTermoAbertuEncerV2(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
