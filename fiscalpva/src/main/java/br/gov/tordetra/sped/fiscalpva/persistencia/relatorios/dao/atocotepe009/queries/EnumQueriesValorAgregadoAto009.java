/*
 * Enum holding the Ato 009 value-added query key; getId returns the mixed-case string rather than
 * name().
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.queries;

public enum EnumQueriesValorAgregadoAto009 {

	OBTERVALORAGREGADOREG1400_ATO_009("obterValorAgregadoReg1400_Ato_009");

	private String id;

	private EnumQueriesValorAgregadoAto009(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

}
