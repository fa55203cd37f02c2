/*
 * Checked exception for failures while reading the escrituração file.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

/** Falha ao ler o arquivo da escrituração. */
public class ExcecaoLeitorEscrituracao extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoLeitorEscrituracao() {
		super();
	}

	public ExcecaoLeitorEscrituracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLeitorEscrituracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoLeitorEscrituracao(Throwable causa) {
		// Takes the cause's getMessage as the message, so the cause's class name is not prefixed.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
