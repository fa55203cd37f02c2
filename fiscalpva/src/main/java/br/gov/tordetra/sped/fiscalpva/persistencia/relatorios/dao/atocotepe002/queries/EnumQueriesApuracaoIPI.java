/*
 * Each constant holds a fixed string id, assigned by the private constructor and returned by
 * getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesApuracaoIPI {
	
	/**
	 * Query para valores de apuração de IPI
	 */
	APURACAOVALORESIPI("apuracaovaloresipi"),
	DEMONSTRATIVOVALORTOTALAJUSTESE530("demonstrativovalortotalajustesE530"),
	/**
	 * Unlike the other constants, these two ids are the digits "0" and "1".
	 */
	DEBITO("0"),
	CREDITO("1");
	
	private String id;
	
	private EnumQueriesApuracaoIPI(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
}
