/*
 * Unchecked business error with message and optional cause, whose instances come from the
 * factory's two matching overloads.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoCopiaSeguranca extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	ExcecaoCopiaSeguranca(String mensagem) {
		super(mensagem);
	}

	ExcecaoCopiaSeguranca(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
