/*
 * Keeps the ICMS ST period, state code and amount of a transmission receipt as strings. Only the
 * amount getter reformats: it turns commas into dots before calling Formatador.formataMoeda, so a
 * non-null amount must be set first.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

public class ReciboSubApuracaoIcmsST {

	private String periodoApuracaoIcmsST;
	private String UF;
	private String valorIcmsSTARecolher;
	
	public String getPeriodoApuracaoIcmsST() {
		return periodoApuracaoIcmsST;
	}
	
	public void setPeriodoApuracaoIcmsST(String periodoApuracaoIcmsST) {
		this.periodoApuracaoIcmsST = periodoApuracaoIcmsST;
	}
	
	public String getUF() {
		return UF;
	}
	
	public void setUF(String uf) {
		UF = uf;
	}
	
	public String getValorIcmsSTARecolher() {
		return Formatador.formataMoeda(valorIcmsSTARecolher.replace(",", "."), true);
	}
	
	public void setValorIcmsSTARecolher(String valorIcmsSTARecolher) {
		this.valorIcmsSTARecolher = valorIcmsSTARecolher;
	}
}
