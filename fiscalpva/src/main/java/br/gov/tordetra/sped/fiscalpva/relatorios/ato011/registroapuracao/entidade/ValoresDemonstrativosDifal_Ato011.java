/*
 * Holds one detail row for a report, with every value stored as a String, amounts and dates
 * included, so nothing is parsed or formatted here. Every accessor returns its stored field except
 * getDescricaoAjuste. That method builds its text on each call by looking up codigoAjuste through
 * the ControleRelatorioTabExternas singleton and joining the result to the stored descricaoAjuste,
 * so codigoAjuste must be set before the description is read.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

public class ValoresDemonstrativosDifal_Ato011 {
	private String numeroDocumento;
	private String serie;
	private String situacao;
	private String dataEmissao;
	private String dataSaida;
	/**
	 * Amounts are kept as text, so sorting or summing them needs a conversion by the caller. Plain
	 * string order would place "10" before "9".
	 */
	private String valorICMS;
	private String icmsDestino;
	private String fcpDestino;
	private String icmsRemetente;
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
	
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDoc) {
		this.numeroDocumento = numeroDoc;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getDescricaoAjuste() {
		// The lookup runs on every call with the current codigoAjuste, so changing the code later
		// changes the description returned, even if descricaoAjuste was set earlier.
		String desc = ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAjApuracaoDifal(getCodigoAjuste()); 
		
		// A missing lookup becomes an empty string so the concatenation below never produces the
		// text "null". For example, a null lookup with stored "Y" gives " Y" with a leading space,
		// and both null gives "".
		if (desc == null) 
			desc = "";
		
		// The result is not written back into the field, so every call gives the same text.
		// Example: with lookup "X" and stored "Y", each call gives "X Y".
		return descricaoAjuste != null ? desc + " " + descricaoAjuste: desc;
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

	public void setEntrada(String entrada) {
		this.entrada = entrada;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getIcmsDestino() {
		return icmsDestino;
	}

	public void setIcmsDestino(String icmsDestino) {
		this.icmsDestino = icmsDestino;
	}

	public String getFcpDestino() {
		return fcpDestino;
	}

	public void setFcpDestino(String fcpDestino) {
		this.fcpDestino = fcpDestino;
	}

	public String getIcmsRemetente() {
		return icmsRemetente;
	}

	public void setIcmsRemetente(String icmsRemetente) {
		this.icmsRemetente = icmsRemetente;
	}
	
	
}
