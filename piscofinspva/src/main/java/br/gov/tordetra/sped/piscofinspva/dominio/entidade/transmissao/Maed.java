/*
 * Holds the fields of a late-delivery fine notice as plain strings. ReciboEMulta.getMaed fills
 * them in field order from one "|"-separated text, and nothing here parses, checks or converts
 * them.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao;

/** Notificação de multa por atraso na entrega (MAED) lida do recibo, com os valores já formatados. */
public class Maed {

	/**
	 * Position 0 of the notice text. Each later field takes the next position, up to
	 * dataVencimento at position 15.
	 */
	private String nomeEmpresarial;
	private String numeroNotificacao;
	/**
	 * Kept as the receipt wrote it. It is never turned into a date, so sorting or comparing it
	 * works on text.
	 */
	private String dataFinalEntrega;
	/**
	 * A count kept as text, so "010" and "10" are different values here.
	 */
	private String diasAtraso;
	private String codigoMulta;
	/**
	 * Money is text too: any arithmetic must parse it first, in the format the receipt uses.
	 */
	private String valorMulta;
	private String valorUnitario;
	/**
	 * Free text from the receipt. It may be empty, because getMaed pads missing trailing positions
	 * with empty strings.
	 */
	private String memoriaCalculo;
	private String fundamentacaoLegal;
	private String nomeDelegado;
	private String cargoDelegado;
	private String matriculaDelegado;
	private String localDelegacia;
	/**
	 * The DARF amount, at position 13. Like the other amounts it is unparsed text.
	 */
	private String valorDARF;
	private String dataApuracao;
	/**
	 * The last position, 15. It is an empty string rather than null when the notice text has fewer
	 * fields.
	 */
	private String dataVencimento;

	public Maed() {
	}

	public String getNomeEmpresarial() {
		return nomeEmpresarial;
	}

	public void setNomeEmpresarial(String nomeEmpresarial) {
		this.nomeEmpresarial = nomeEmpresarial;
	}

	public String getNumeroNotificacao() {
		return numeroNotificacao;
	}

	public void setNumeroNotificacao(String numeroNotificacao) {
		this.numeroNotificacao = numeroNotificacao;
	}

	public String getDataFinalEntrega() {
		return dataFinalEntrega;
	}

	public void setDataFinalEntrega(String dataFinalEntrega) {
		this.dataFinalEntrega = dataFinalEntrega;
	}

	public String getDiasAtraso() {
		return diasAtraso;
	}

	public void setDiasAtraso(String diasAtraso) {
		this.diasAtraso = diasAtraso;
	}

	public String getCodigoMulta() {
		return codigoMulta;
	}

	public void setCodigoMulta(String codigoMulta) {
		this.codigoMulta = codigoMulta;
	}

	public String getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(String valorMulta) {
		this.valorMulta = valorMulta;
	}

	public String getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(String valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public String getMemoriaCalculo() {
		return memoriaCalculo;
	}

	public void setMemoriaCalculo(String memoriaCalculo) {
		this.memoriaCalculo = memoriaCalculo;
	}

	public String getFundamentacaoLegal() {
		return fundamentacaoLegal;
	}

	public void setFundamentacaoLegal(String fundamentacaoLegal) {
		this.fundamentacaoLegal = fundamentacaoLegal;
	}

	public String getNomeDelegado() {
		return nomeDelegado;
	}

	public void setNomeDelegado(String nomeDelegado) {
		this.nomeDelegado = nomeDelegado;
	}

	public String getCargoDelegado() {
		return cargoDelegado;
	}

	public void setCargoDelegado(String cargoDelegado) {
		this.cargoDelegado = cargoDelegado;
	}

	public String getMatriculaDelegado() {
		return matriculaDelegado;
	}

	public void setMatriculaDelegado(String matriculaDelegado) {
		this.matriculaDelegado = matriculaDelegado;
	}

	public String getLocalDelegacia() {
		return localDelegacia;
	}

	public void setLocalDelegacia(String localDelegacia) {
		this.localDelegacia = localDelegacia;
	}

	public String getValorDARF() {
		return valorDARF;
	}

	public void setValorDARF(String valorDARF) {
		this.valorDARF = valorDARF;
	}

	public String getDataApuracao() {
		return dataApuracao;
	}

	public void setDataApuracao(String dataApuracao) {
		this.dataApuracao = dataApuracao;
	}

	public String getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(String dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
}
