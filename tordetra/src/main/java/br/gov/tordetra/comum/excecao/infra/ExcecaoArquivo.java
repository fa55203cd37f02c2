/*
 * Signals a failure handling a file as an ExcecaoErroNegocioUnchecked; each constructor passes its
 * message, cause or both straight to it.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Falha ao manipular um arquivo. */
public class ExcecaoArquivo extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	public ExcecaoArquivo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoArquivo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoArquivo(Throwable causa) {
		super(causa);
	}
}
