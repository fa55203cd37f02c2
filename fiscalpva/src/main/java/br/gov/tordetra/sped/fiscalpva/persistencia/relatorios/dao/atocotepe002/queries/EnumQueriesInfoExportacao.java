/*
 * Maps each constant to a camel-case string id held in a field and returned by getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesInfoExportacao {

	OBTERREGISTROSINFOREXPORTACAOREG1100("obterRegistrosInforExportacaoReg1100"), 
	/**
	 * The last two ids keep an underscore before the record number, unlike the first one.
	 */
	OBTERREGISTROSINFOREXPORTACAO_REG1105("obterRegistrosInforExportacao_Reg1105"), 
	OBTERREGISTROSINFOREXPORTACAO_REG1110("obterRegistrosInforExportacao_Reg1110");
	

	private String id;

	private EnumQueriesInfoExportacao(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}
}
