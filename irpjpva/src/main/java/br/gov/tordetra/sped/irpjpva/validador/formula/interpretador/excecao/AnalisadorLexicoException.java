/*
 * Unchecked business-rule exception for lexical errors, built from a message, a message and a
 * cause, or a cause alone.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;

public class AnalisadorLexicoException extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = -317203249648502421L;

	public AnalisadorLexicoException(String mensagem) {
		super(mensagem);
	}

	public AnalisadorLexicoException(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}
	/**
	 * Reuses the cause's message, which may be null.
	 */
	public AnalisadorLexicoException(Throwable excecaoOriginal) {
		super(excecaoOriginal.getMessage(), excecaoOriginal);
	}
}
