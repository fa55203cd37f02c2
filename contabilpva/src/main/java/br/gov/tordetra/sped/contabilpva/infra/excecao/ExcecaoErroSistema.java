/*
 * Root of the unchecked system errors, kept apart from the business roots, so a catch on one type
 * never takes the other.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoErroSistema extends RuntimeException{

	private static final long serialVersionUID = 1L;

	ExcecaoErroSistema(String mensagem) {
		super(mensagem);
	}

	ExcecaoErroSistema(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
