/* Stand-in for serpro's PPGD platform (negocio.RetornoValidacao), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.io.Serializable;

/** Resultado de um validador: a severidade (0 válido, 2 aviso, 3 erro) e a mensagem. */
public class RetornoValidacao implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Severidades usadas pelos chamadores como literais byte. */
	public static final byte VALIDACAO_OK = 0;
	public static final byte INFORMACAO = 1;
	public static final byte AVISO = 2;
	public static final byte ERRO = 3;

	private byte severidade;
	private String mensagemValidacao;

	public RetornoValidacao(byte severidade) {
		this.severidade = severidade;
	}

	public RetornoValidacao(byte severidade, String mensagemValidacao) {
		this.severidade = severidade;
		this.mensagemValidacao = mensagemValidacao;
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

	/** Válido é o que não chega a erro: severidade OK, informação ou aviso. */
	public boolean isValido() {
		return severidade < ERRO;
	}

	@Override
	public String toString() {
		return mensagemValidacao == null ? "" : mensagemValidacao;
	}
}
