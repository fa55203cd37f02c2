/*
 * Each constant's name equals its id, so getId and name() return the same string.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesOpCartaCreditoDebito {
	
	obterOperacoesCreditoDebitoReg1600("obterOperacoesCreditoDebitoReg1600"), 
	obterTotalInformadoOperacoesCreditoDebito("obterTotalInformadoOperacoesCreditoDebito");
	
	/**
	 * Assigned only in the constructor.
	 */
	private String id;
	
	private EnumQueriesOpCartaCreditoDebito(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}

}
