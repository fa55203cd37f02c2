/*
 * Checked business error with message and optional cause; the factory builds it from a message
 * alone, and callers must catch or declare it.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoEscrituracaoInvalida extends ExcecaoErroNegocioChecked {

	private static final long serialVersionUID = 1L;

	ExcecaoEscrituracaoInvalida(String mensagem) {
		super(mensagem);
	}

	ExcecaoEscrituracaoInvalida(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
