/*
 * Holds a period label, a UF code and one amount as text, and formats only the amount when read.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.comum.util.Formatador;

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

	/**
	 * The amount must be set before this is called, since replace on null throws. Commas become
	 * dots before formatting.
	 */
	public String getValorIcmsSTARecolher() {
		return Formatador.formataMoeda(this.valorIcmsSTARecolher.replace(",", "."), true);
	}

	public void setValorIcmsSTARecolher(String valorIcmsSTARecolher) {
		this.valorIcmsSTARecolher = valorIcmsSTARecolher;
	}	

}
