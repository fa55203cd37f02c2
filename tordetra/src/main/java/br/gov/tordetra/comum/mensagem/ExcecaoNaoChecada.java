/*
 * Unchecked exception for message-retrieval failures; each constructor passes its message and
 * cause unchanged to RuntimeException, so callers need not declare it.
 */
package br.gov.tordetra.comum.mensagem;

/** Erro não verificado ao obter uma mensagem. */
public class ExcecaoNaoChecada extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoNaoChecada() {
		super();
	}

	public ExcecaoNaoChecada(String mensagem) {
		super(mensagem);
	}

	public ExcecaoNaoChecada(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoNaoChecada(Throwable causa) {
		super(causa);
	}
}
