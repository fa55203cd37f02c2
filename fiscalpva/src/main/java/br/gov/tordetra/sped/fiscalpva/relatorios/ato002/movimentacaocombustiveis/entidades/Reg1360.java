/*
 * Bean for the Reg1360 rows under a Reg1350, holding a seal number and an application date kept as
 * a raw string.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

public class Reg1360 {
	
	private String NUM_LACRE;
	private String DAT_APLICACAO;
	
	public String getNUM_LACRE() {
		return NUM_LACRE;
	}
	public void setNUM_LACRE(String nUMLACRE) {
		NUM_LACRE = nUMLACRE;
	}
	/**
	 * Passes the stored string through Formatador.strDataParaString on every read.
	 */
	public String getDAT_APLICACAO() {
		return Formatador.strDataParaString(DAT_APLICACAO);
	}
	public void setDAT_APLICACAO(String dATAPLICACAO) {
		DAT_APLICACAO = dATAPLICACAO;
	}
	
	
}
