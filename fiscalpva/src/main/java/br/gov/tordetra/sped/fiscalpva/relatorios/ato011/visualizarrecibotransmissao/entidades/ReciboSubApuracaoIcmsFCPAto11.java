/*
 * Holds the ICMS own-operation (OD) and FCP sub-apportionment figures of a transmission receipt,
 * all stored as raw strings set through the setters. The period and state getters return the
 * stored text unchanged. The six monetary getters each turn every comma into a dot and pass the
 * result, with the flag true, to Formatador.formataMoeda, so the formatting happens at every read
 * rather than when the value is set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

public class ReciboSubApuracaoIcmsFCPAto11  {
	
    private String periodoFCP;
    private String unidadeFederacao;
    private String recolhidoOuRecolherICMSOD;        // ICMS OD TOTAL
    private String credorATransportarOD;
    private String extraApuracaoOD;
    private String extraApuracaoFCP;                 // FCP(DA Beneficiário Extra-apuração)
    private String credorTransportarFCP;
    private String recolhidoOuRecolherFCP;

	public String getPeriodoFCP() {
		return periodoFCP;
	}
	public void setPeriodoFCP(String periodoFCP) {
		this.periodoFCP = periodoFCP;
	}
	public String getUnidadeFederacao() {
		return unidadeFederacao;
	}
	public void setUnidadeFederacao(String unidadeFederacao) {
		this.unidadeFederacao = unidadeFederacao;
	}
	
	/**
	 * Each monetary getter calls replace on its field, so the matching setter must have been given
	 * a non-null value first or a NullPointerException is thrown. For example, "1500,75" is handed
	 * to formataMoeda as "1500.75".
	 */
	public String getRecolhidoOuRecolherICMSOD() {
		return Formatador.formataMoeda(recolhidoOuRecolherICMSOD.replace(",","."),true);
	}
	public void setRecolhidoOuRecolherICMSOD(String recolhidoOuRecolherICMSOD) {
		this.recolhidoOuRecolherICMSOD = recolhidoOuRecolherICMSOD;
	}
	
	public String getCredorATransportarOD() {
		return Formatador.formataMoeda(credorATransportarOD.replace(",","."),true);
	}
	public void setCredorATransportarOD(String credorATransportarOD) {
		this.credorATransportarOD = credorATransportarOD;
	}
	
	
	
	public String getExtraApuracaoOD() {
		return Formatador.formataMoeda(extraApuracaoOD.replace(",","."),true);
	}
	public void setExtraApuracaoOD(String extraApuracaoOD) {
		this.extraApuracaoOD = extraApuracaoOD;
	}
	
	public String getExtraApuracaoFCP() {
		return Formatador.formataMoeda(extraApuracaoFCP.replace(",","."),true);
	}
	public void setExtraApuracaoFCP(String extraApuracaoFCP) {
		this.extraApuracaoFCP = extraApuracaoFCP;
	}
	
	public String getCredorTransportarFCP() {
		return Formatador.formataMoeda(credorTransportarFCP.replace(",","."),true);
	}
	public void setCredorTransportarFCP(String credorTransportarFCP) {
		this.credorTransportarFCP = credorTransportarFCP;
	}
	
	public String getRecolhidoOuRecolherFCP() {
		return Formatador.formataMoeda(recolhidoOuRecolherFCP.replace(",","."),true);
	}
	public void setRecolhidoOuRecolherFCP(String recolhidoOuRecolherFCP) {
		this.recolhidoOuRecolherFCP = recolhidoOuRecolherFCP;
	}
}
