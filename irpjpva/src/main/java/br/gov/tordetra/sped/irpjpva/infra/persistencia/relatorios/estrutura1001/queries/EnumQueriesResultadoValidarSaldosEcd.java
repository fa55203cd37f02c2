/*
 * Maps each constant to a fixed string id, assigned only in the constructor and returned by getId.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries;

public enum EnumQueriesResultadoValidarSaldosEcd {

	/**
	 * Each id is its constant name in lowercase, so OBTER_ERROS_ECD gives "obter_erros_ecd".
	 */
	OBTER_QUANTIDADE_REGISTROS("obter_quantidade_registros"),
	OBTER_QUANTIDADE_ERROS("obter_quantidade_erros"),
	OBTER_QUANTIDADE_AVISOS("obter_quantidade_avisos"),
	OBTER_ERROS_ECD("obter_erros_ecd"),
	OBTER_AVISOS_ECD("obter_avisos_ecd");
	
	private String id;

	EnumQueriesResultadoValidarSaldosEcd(String  id) {
		
		this.id = id;
	}
	
	public String getId(){
		
		return this.id;
	}
	
}
