/* Stand-in for serpro's PPGD platform (negocio.ValidadorDefault), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.io.Serializable;

/**
 * Base dos validadores de uma Informacao. A subclasse escreve validarImplementado, que devolve
 * null (ou um retorno de severidade 0) quando o valor é válido. Um retorno sem mensagem recebe a
 * mensagem do validador.
 */
public abstract class ValidadorDefault implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte severidade;
	private String mensagemValidacao;
	private boolean verificaVazio;
	private boolean validadorAtivo = true;
	private Informacao informacao;

	public ValidadorDefault(byte severidade) {
		this.severidade = severidade;
	}

	public ValidadorDefault(byte severidade, String mensagemValidacao) {
		this(severidade);
		this.mensagemValidacao = mensagemValidacao;
	}

	public abstract RetornoValidacao validarImplementado();

	/**
	 * Valida a informação: nada a fazer se o validador está desativado, ou se o valor está vazio e
	 * o validador não verifica vazio.
	 */
	public RetornoValidacao validar() {
		if (!validadorAtivo) {
			return null;
		}
		if (!verificaVazio && informacao != null && informacao.isVazio()) {
			return null;
		}
		RetornoValidacao retorno = validarImplementado();
		if (retorno != null && retorno.getMensagemValidacao() == null) {
			retorno.setMensagemValidacao(mensagemValidacao);
		}
		return retorno;
	}

	/** Um retorno com a severidade e a mensagem deste validador. */
	protected RetornoValidacao getRetornoValidacao() {
		return new RetornoValidacao(severidade, mensagemValidacao);
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public void setInformacao(Informacao informacao) {
		this.informacao = informacao;
	}

	public byte getSeveridade() {
		return severidade;
	}

	public void setSeveridade(byte severidade) {
		this.severidade = severidade;
	}

	public String getMensagemValidacao() {
		return mensagemValidacao;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}

	public boolean isVerificaVazio() {
		return verificaVazio;
	}

	public void setVerificaVazio(boolean verificaVazio) {
		this.verificaVazio = verificaVazio;
	}

	public boolean isValidadorAtivo() {
		return validadorAtivo;
	}

	public void setValidadorAtivo(boolean validadorAtivo) {
		this.validadorAtivo = validadorAtivo;
	}
}
