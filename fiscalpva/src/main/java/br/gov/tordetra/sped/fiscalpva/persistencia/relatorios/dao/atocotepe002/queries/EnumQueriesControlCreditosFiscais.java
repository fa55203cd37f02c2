/*
 * Each constant stores a camel-case string id through the private constructor, and getId returns
 * it unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesControlCreditosFiscais {

	OBTERREGISTROSCONTROLECREDITOSFISCAISREG1200("obterRegistrosControleCreditosFiscaisReg1200"),
	OBTERREGISTROSCONTROLECREDITOSFISCAISREG1210("obterRegistrosControleCreditosFiscaisReg1210"),
	/**
	 * This id has a lowercase "total", so any lookup by id must match that exact spelling.
	 */
	OBTERTOTALUTILIZADOREG1210("obtertotalUtilizadoReg1210");

	private String id;

	private EnumQueriesControlCreditosFiscais(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}
	
}
