package br.gov.tordetra.sped.nfe.visualizador.util;

/**
 * Erro mostrado ao usuário: a mensagem é a chave em resources.properties, args os parâmetros do
 * MessageFormat e tipo o tipo do diálogo (Informação, Aviso, Erro, Confirma, Pergunta).
 */
public class DFeException extends Exception {

	private static final long serialVersionUID = 1L;

	private String tipo;
	private String[] args;

	public DFeException(String chave, String tipo) {
		// args stays null when the message has no parameters.
		this(chave, null, tipo);
	}

	public DFeException(String chave, String[] args, String tipo) {
		super(chave);
		this.args = args;
		this.tipo = tipo;
	}

	/**
	 * Detalhes de um diálogo (Mensagens.showMsgDetail): o texto é a própria mensagem.
	 */
	public DFeException(String detalhes) {
		// tipo and args stay null here. Readers of either must allow null.
		super(detalhes);
	}

	public String getTipo() {
		return tipo;
	}

	public String[] getArgs() {
		return args;
	}
}
