/*
 * Carries the ICMS own-operations figures of a transmission receipt as raw strings. Setters keep
 * the text as given. Every getter except getPeriodoOP turns commas into dots, so "1500,00" becomes
 * "1500.00", and returns Formatador.formataMoeda of the result with true.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

public class ReciboSubApuracaoIcmsOP {

	private String periodoOP;
	private String totalSaidas;
	private String totalEntradas;
	private String totalIcmsARecolher;
	private String totalSaldoCredor;
	private String outrosRecolhimentos;
	
	
	/**
	 * Each amount getter reads its field directly, so calling one before its setter has stored a
	 * non-null value throws NullPointerException rather than returning an empty amount.
	 */
	public String getOutrosRecolhimentos() {
		return Formatador.formataMoeda(outrosRecolhimentos.replace(",", "."), true);
	}

	public void setOutrosRecolhimentos(String outrosRecolhimentos) {
		this.outrosRecolhimentos = outrosRecolhimentos;
	}

	public String getPeriodoOP() {
		return periodoOP;
	}
	
	public void setPeriodoOP(String periodoOP) {
		this.periodoOP = periodoOP;
	}
	
	public String getTotalIcmsARecolher() {
		return Formatador.formataMoeda(totalIcmsARecolher.replace(",", "."), true);
	}
	
	public void setTotalIcmsARecolher(String totalIcmsARecolher) {
		this.totalIcmsARecolher = totalIcmsARecolher;
	}
	
	public String getTotalSaldoCredor() {
		return Formatador.formataMoeda(totalSaldoCredor.replace(",", "."), true);
	}
	
	public void setTotalSaldoCredor(String totalSaldoCredor) {
		this.totalSaldoCredor = totalSaldoCredor;
	}
	
	public String getTotalEntradas() {
		return Formatador.formataMoeda(totalEntradas.replace(",", "."), true);
	}
	
	public void setTotalEntradas(String totalEntradas) {
		this.totalEntradas = totalEntradas;
	}

	public String getTotalSaidas() {
		return Formatador.formataMoeda(totalSaidas.replace(",", "."), true);
	}
	
	public void setTotalSaidas(String totalSaidas) {
		this.totalSaidas = totalSaidas;
	}
	
}
