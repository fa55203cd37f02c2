/*
 * Each constant wraps a string id set by the private constructor, and getId is the only way to
 * read it.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesInventario {
	
	REGISTRODEINVENTARIO_H005("registroDeInventario_H005"),
	REGISTRODEINVENTARIO_H010("registroDeInventario_H010"),
	GETIND_PROP("getInd_prop"),
	GETDATASIDENTIFICADASNOREGISTROH005("getDatasIdentificadasNoRegistroH005"),
	GETTOTALDOPERIODO("getTotalDoPeriodo"),
	/**
	 * This id ends in "_VL_IR", so it differs from the constant name in more than letter case.
	 */
	GETTOTALDOPERIODO_DO_VALOR_IR("getTotalDoPeriodo_VL_IR");
	
	private String id;
	
	private EnumQueriesInventario(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}

}
