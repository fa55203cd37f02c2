/*
 * Extends the ST sub-apportionment receipt with two more values, the extra-apportionment amount
 * and the amount to carry forward, kept as raw strings. The getters format these the same way the
 * FCP receipt does, turning commas into dots before calling formataMoeda with true, but this class
 * uses the Formatador from the comum.util package, not the one from dominio.util.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.entidades;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsST;

public class ReciboSubApuracaoIcmsSTAto011 extends ReciboSubApuracaoIcmsST{

	private String valorIcmsSTAExtraApuracao;
	private String valorIcmsSTATransportar;
	public ReciboSubApuracaoIcmsSTAto011() {
		super();
	}
	/**
	 * Throws NullPointerException if the setter was never called, since replace runs on the field.
	 */
	public String getValorIcmsSTAExtraApuracao() {
		return Formatador.formataMoeda(valorIcmsSTAExtraApuracao.replace(",","."),true);
	}
	public void setValorIcmsSTAExtraApuracao(String valorIcmsSTAExtraApuracao) {
		this.valorIcmsSTAExtraApuracao = valorIcmsSTAExtraApuracao;
	}
	public String getValorIcmsSTATransportar() {
		return Formatador.formataMoeda(valorIcmsSTATransportar.replace(",","."),true);
	}
	public void setValorIcmsSTATransportar(String valorIcmsSTATransportar) {
		this.valorIcmsSTATransportar = valorIcmsSTATransportar;
	}
}
