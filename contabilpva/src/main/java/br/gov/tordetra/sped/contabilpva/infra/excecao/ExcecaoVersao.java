/*
 * Unchecked system error with message and optional cause; package-private constructors mean only
 * classes in this package can create it.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoVersao extends ExcecaoErroSistema {
	private static final long serialVersionUID = 1L;

	ExcecaoVersao(String mensagem) {
		super(mensagem);
	}

	ExcecaoVersao(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}
}
