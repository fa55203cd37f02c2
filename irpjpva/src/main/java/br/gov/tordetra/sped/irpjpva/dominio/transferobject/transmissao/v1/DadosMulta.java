/*
 * Carries multa values as plain strings, with no parsing or checks. MetadadosTransmissao holds one
 * in its dadosMulta field, and Gson writes these fields into the transmission JSON under their
 * exact field names.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1;

public class DadosMulta {

	/**
	 * The capitalised names BCMReal and BCMOutros become the JSON keys as written, because
	 * MetadadosTransmissao's Gson sets no naming policy.
	 */
	private String BCMReal;
	private String BCMOutros;
	private String lucroLiquido;
	private String dataLucroLiquido;
	private String receitaBruta;
	private String intimacao;
	private String intAtraso;
	public DadosMulta() {
	}
	/**
	 * This constructor sets only the two BCM values; the other five fields stay null.
	 */
	public DadosMulta(String bCMReal, String bCMOutros) {
		BCMReal = bCMReal;
		BCMOutros = bCMOutros;
	}
	/**
	 * intimacao and intAtraso stay null here and can only be filled through their setters.
	 */
	public DadosMulta(String bCMReal, String bCMOutros, String lucroLiquido, String dataLucroLiquido, String receitaBruta) {
		BCMReal = bCMReal;
		BCMOutros = bCMOutros;
		this.lucroLiquido = lucroLiquido;
		this.dataLucroLiquido = dataLucroLiquido;
		this.receitaBruta = receitaBruta;
	}
	public String getBCMReal() {
		return this.BCMReal;
	}
	public void setBCMReal(String bCMReal) {
		this.BCMReal = bCMReal;
	}
	public String getBCMOutros() {
		return this.BCMOutros;
	}
	public void setBCMOutros(String bCMOutros) {
		this.BCMOutros = bCMOutros;
	}
	public String getLucroLiquido() {
		return this.lucroLiquido;
	}
	public void setLucroLiquido(String lucroLiquido) {
		this.lucroLiquido = lucroLiquido;
	}
	public String getDataLucroLiquido() {
		return this.dataLucroLiquido;
	}
	public void setDataLucroLiquido(String dataLucroLiquido) {
		this.dataLucroLiquido = dataLucroLiquido;
	}
	public String getReceitaBruta() {
		return this.receitaBruta;
	}
	public void setReceitaBruta(String receitaBruta) {
		this.receitaBruta = receitaBruta;
	}
	public String getIntimacao() {
		return this.intimacao;
	}
	public void setIntimacao(String intimacao) {
		this.intimacao = intimacao;
	}
	public String getIntAtraso() {
		return this.intAtraso;
	}
	public void setIntAtraso(String intAtraso) {
		this.intAtraso = intAtraso;
	}
	
	
	/**
	 * Null fields print as "null", so a partly filled object still formats.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DadosMulta [BCMReal=");
		builder.append(BCMReal);
		builder.append(", BCMOutros=");
		builder.append(BCMOutros);
		builder.append(", lucroLiquido=");
		builder.append(lucroLiquido);
		builder.append(", dataLucroLiquido=");
		builder.append(dataLucroLiquido);
		builder.append(", receitaBruta=");
		builder.append(receitaBruta);
		builder.append(", intimacao=");
		builder.append(intimacao);
		builder.append(", intAtraso=");
		builder.append(intAtraso);
		builder.append("]");
		return builder.toString();
	}
}
