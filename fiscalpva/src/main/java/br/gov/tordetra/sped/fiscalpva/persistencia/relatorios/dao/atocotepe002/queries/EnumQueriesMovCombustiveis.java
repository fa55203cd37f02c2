/*
 * Each constant carries a string id, set once by the private constructor and exposed by getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesMovCombustiveis {

	OBTERREGMOVIMENTACAOCOMBUSTIVEISREG1300("obterRegMovimentacaoCombustiveisReg1300"), 
	OBTERREGMOVIMENTACAODIARIACOMBUSTIVEISPORTANQUEREG1310("obterRegMovimentacaoDiariaCombustiveisPorTanqueReg1310"), 
	OBTERREGMOVIMENTACAOCOMBUSTIVEISVOLUMEVENDASREG1320("obterRegMovimentacaoCombustiveisVolumeVendasReg1320"), 
	OBTERREGMOVIMENTACAOCOMBUSTIVEISBOMBASREG1350("obterRegMovimentacaoCombustiveisBombasReg1350"),
	/**
	 * These last two constants are written in camel case and match their ids exactly, while the
	 * four above are uppercase, so valueOf calls must use each constant's exact spelling.
	 */
	obterRegMovimentacaoCombustiveisBombasReg1360("obterRegMovimentacaoCombustiveisBombasReg1360"),
	obterRegMovimentacaoCombustiveisBombasReg1370("obterRegMovimentacaoCombustiveisBombasReg1370");
	
	private String id;
	
	private EnumQueriesMovCombustiveis(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
}
