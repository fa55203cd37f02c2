/*
 * Holds one adjustment row as eleven String fields, so dates and amounts arrive already formatted
 * as text and are never parsed here. Subclasses override only getDescricaoAjuste, reading the
 * stored text through super, so this base getter returns the raw value while theirs prepend a
 * looked-up description.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

public class ValoresDemonstrativoAjustes {
	
	private String numeroDoc;
	private String serie;
	private String situacao;
	private String dataEmissao;
	private String dataSaida;
	/**
	 * valorICMS and valorAjuste are strings, so sorting or summing them needs parsing by the
	 * caller.
	 */
	private String valorICMS;
	private String codigoAjuste;
	private String valorAjuste;
	private String descricaoAjuste;
	private String entrada;
	private String modelo;
	
	

	public String getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(String valorICMS) {
		this.valorICMS = valorICMS;
	}

	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
	
	/**
	 * Returns the stored text unchanged, possibly null; the subclasses rely on that to add their
	 * prefix.
	 */
	public String getDescricaoAjuste() {
		return descricaoAjuste;
	}

	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}

	public String getCodigoAjuste() {
		return codigoAjuste;
	}

	public void setCodigoAjuste(String codigoAjuste) {
		this.codigoAjuste = codigoAjuste;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(String dataSaida) {
		this.dataSaida = dataSaida;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(String valorAjuste) {
		this.valorAjuste = valorAjuste;
	}
	
	public String getEntrada() {
		return entrada;
	}

	/**
	 * entrada is free text here; nothing ties it to the codes in EnumEntradaSaida.
	 */
	public void setEntrada(String entrada) {
		this.entrada = entrada;
	}
	
	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	
}
