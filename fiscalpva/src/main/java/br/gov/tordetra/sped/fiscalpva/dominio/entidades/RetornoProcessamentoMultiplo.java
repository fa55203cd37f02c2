package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

/**
 * Result of a batch run: the message, whether it succeeded, and whether the user cancelled it. The
 * two flags are independent and both default to false.
 */
public class RetornoProcessamentoMultiplo {

	private String mensagemRetornada;
	private boolean sucesso;
	private boolean cancelou;

	/**
	 * @return the mensagemRetornada
	 */
	public String getMensagemRetornada() {
		return mensagemRetornada;
	}

	/**
	 * @param mensagemRetornada the mensagemRetornada to set
	 */
	public void setMensagemRetornada(String mensagemRetornada) {
		this.mensagemRetornada = mensagemRetornada;
	}

	/**
	 * @return the sucesso
	 */
	public boolean isSucesso() {
		return sucesso;
	}

	/**
	 * @param sucesso the sucesso to set
	 */
	public void setSucesso(boolean sucesso) {
		this.sucesso = sucesso;
	}

	/**
	 * @return the cancelou
	 */
	public boolean isCancelou() {
		return cancelou;
	}

	/**
	 * @param cancelou the cancelou to set
	 */
	public void setCancelou(boolean cancelou) {
		this.cancelou = cancelou;
	}
}
