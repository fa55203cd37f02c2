/*
 * Unchecked business error with message and optional cause, created outside the package through
 * the factory's two overloads.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoRequerimento extends ExcecaoErroNegocioUnchecked  {

	private static final long serialVersionUID = 1L;

	ExcecaoRequerimento(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

	ExcecaoRequerimento(String mensagem) {
		super(mensagem);
	}
}
