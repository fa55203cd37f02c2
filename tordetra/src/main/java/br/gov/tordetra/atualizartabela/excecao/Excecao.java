/*
 * Base checked exception of the table updater. Its subclasses pass message and cause straight to
 * it.
 */
package br.gov.tordetra.atualizartabela.excecao;

/** Exceção base do atualizador de tabelas. */
public class Excecao extends Exception {

	private static final long serialVersionUID = 1L;

	public Excecao(String mensagem) {
		super(mensagem);
	}

	public Excecao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * With only a cause, the message is the cause's message, or null when the cause is null.
	 */
	public Excecao(Throwable causa) {
		super(causa != null ? causa.getMessage() : null, causa);
	}
}
