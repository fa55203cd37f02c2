/*
 * Root of the unchecked business errors: it extends RuntimeException, and the factory can also
 * return this root type directly.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoErroNegocioUnchecked extends RuntimeException{

	private static final long serialVersionUID = 1L;
	
	ExcecaoErroNegocioUnchecked(String mensagem) {
		super(mensagem);
	}

	ExcecaoErroNegocioUnchecked(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
