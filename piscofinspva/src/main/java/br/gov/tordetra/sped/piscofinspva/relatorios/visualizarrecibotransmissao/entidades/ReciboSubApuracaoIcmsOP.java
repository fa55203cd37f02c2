/*
 * Holds a period label and five amounts as text and formats the amounts through
 * Formatador.formataMoeda when read. The period is returned exactly as stored.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.comum.util.Formatador;

public class ReciboSubApuracaoIcmsOP {
	
	private String periodoOP;
	
	private String totalSaidas;
	
	private String totalEntradas;
	
	private String totalIcmsARecolher;
	
	private String totalSaldoCredor;

	private String outrosRecolhimentos;
	
	/**
	 * Passes the stored text to formataMoeda as is, with no comma-to-dot step and no null check
	 * here.
	 */
	public String getOutrosRecolhimentos() {
		return Formatador.formataMoeda(this.outrosRecolhimentos, true);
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

	/**
	 * Each of the four total getters calls replace directly, so its total must be set before it is
	 * read or a NullPointerException follows. A stored "310,00" reaches the formatter as "310.00".
	 */
	public String getTotalIcmsARecolher() {
		return  Formatador.formataMoeda(this.totalIcmsARecolher.replace(",", "."), true);
	}

	public void setTotalIcmsARecolher(String totalIcmsARecolher) {
		this.totalIcmsARecolher = totalIcmsARecolher;
	}

	public String getTotalSaldoCredor() {
		return  Formatador.formataMoeda(this.totalSaldoCredor.replace(",", "."), true);
	}

	public void setTotalSaldoCredor(String totalSaldoCredor) {
		this.totalSaldoCredor = totalSaldoCredor;
	}

	public String getTotalEntradas() {
		return Formatador.formataMoeda(this.totalEntradas.replace(",", "."), true);
	}

	public void setTotalEntradas(String totalEntradas) {
		this.totalEntradas = totalEntradas;
	}

	public String getTotalSaidas() {
		return Formatador.formataMoeda(this.totalSaidas.replace(",", "."), true);
	}

	public void setTotalSaidas(String totalSaidas) {
		this.totalSaidas = totalSaidas;
	}
	

}
