/*
 * Unchecked business error with message and optional cause; package-private constructors route
 * creation through the factory's overloads.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoConsultaSituacao extends ExcecaoErroNegocioUnchecked {
	private static final long serialVersionUID = 1L;

	ExcecaoConsultaSituacao(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

	ExcecaoConsultaSituacao(String mensagem) {
		super(mensagem);
	}
}
