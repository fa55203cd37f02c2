/*
 * Carries one row of the DIFAL demonstrative as text: document number, series, model, status,
 * dates, ICMS amounts and the adjustment code, value and description, all already in String form.
 * Every accessor stores or returns its field directly except getDescricaoAjuste, which builds its
 * result from an external table lookup on the adjustment code plus the stored free text.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

public class ValoresDemonstrativosDifal {

	private String numeroDocumento;
	private String serie;
	private String situacao;
	private String dataEmissao;
	private String dataSaida;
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
		// The lookup runs on every call through the ControleRelatorioTabExternas singleton and
		// nothing is cached here; a null result becomes the empty string. For example, lookup "A"
		// with stored text "B" gives "A B", lookup "A" with no stored text gives "A", and no
		// lookup hit with text "B" gives " B" with a leading space.
		String desc = ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAjApuracaoDifal(getCodigoAjuste());
		if (desc == null)
			desc = "";
		// The combined text is returned; the stored field keeps only the free text.
		return descricaoAjuste != null ? desc+" "+descricaoAjuste : desc;
	}

	/**
	 * Stores only the free text, so passing back what getDescricaoAjuste returned would make the
	 * next call prefix the looked-up text twice, e.g. "A B" becomes "A A B".
	 */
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
