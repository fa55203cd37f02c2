/*
 * Maps each constant to a camel-case string id, stored by the private constructor and returned by
 * getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesNfEnerEletricaOi {

	OBTERNOTAFISCALCONTAENERGIAELETRICAOIREG1500("obterNotaFiscalContaEnergiaEletricaOiReg1500"),
	OBTERNOTAFISCALCONTAENERGIAELETRICAOIREG1510("obterNotaFiscalContaEnergiaEletricaOiReg1510"),
	/**
	 * Shares the Reg1510 suffix with the previous constant but has its own distinct id.
	 */
	OBTERRESUMOTOTAISNOTAFISCALCONTAENERGIAELETRICAOIREG1510("obterResumoTotaisNotaFiscalContaEnergiaEletricaOiReg1510");
	
	private String id;
	
	private EnumQueriesNfEnerEletricaOi(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
}
