/*
 * Holds the IPI figures of a transmission receipt as raw strings and returns the money values
 * formatted. Each setter stores its text unchanged. Each amount getter swaps every comma for a
 * dot, so "1234,56" becomes "1234.56", then returns Formatador.formataMoeda of that with true. The
 * period getter returns its text as stored.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

public class ReciboSubApuracaoIPI {

	private String periodoApuracaoIPI;
	private String totalDebitosSaidas;
	private String totalCreditosEntradas;
	private String totalSaldoCredorIPI;
	private String totalIPIARecolher;
	
	public String getPeriodoApuracaoIPI() {
		return periodoApuracaoIPI;
	}
	
	public void setPeriodoApuracaoIPI(String periodoApuracaoIPI) {
		this.periodoApuracaoIPI = periodoApuracaoIPI;
	}
	
	/**
	 * Like the other amount getters, this calls replace on the stored field, so it throws
	 * NullPointerException until its setter has been given a non-null value.
	 */
	public String getTotalCreditosEntradas() {
		return Formatador.formataMoeda(totalCreditosEntradas.replace(",", "."), true);
	}
	
	public void setTotalCreditosEntradas(String totalCreditosEntradas) {
		this.totalCreditosEntradas = totalCreditosEntradas;
	}
	
	public String getTotalDebitosSaidas() {
		return Formatador.formataMoeda(totalDebitosSaidas.replace(",", "."), true);
	}
	
	public void setTotalDebitosSaidas(String totalDebitosSaidas) {
		this.totalDebitosSaidas = totalDebitosSaidas;
	}
	
	public String getTotalIPIARecolher() {
		return Formatador.formataMoeda(totalIPIARecolher.replace(",", "."), true);
	}
	
	public void setTotalIPIARecolher(String totalIPIARecolher) {
		this.totalIPIARecolher = totalIPIARecolher;
	}
	
	public String getTotalSaldoCredorIPI() {
		return Formatador.formataMoeda(totalSaldoCredorIPI.replace(",", "."), true);
	}
	
	public void setTotalSaldoCredorIPI(String totalSaldoCredorIPI) {
		this.totalSaldoCredorIPI = totalSaldoCredorIPI;
	}

}
