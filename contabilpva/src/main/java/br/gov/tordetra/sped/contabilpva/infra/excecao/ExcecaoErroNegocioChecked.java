/*
 * Root of the checked business errors: it extends Exception, so each subclass thrown must be
 * declared or caught by callers.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoErroNegocioChecked extends Exception {

	private static final long serialVersionUID = 1L;

	ExcecaoErroNegocioChecked(String mensagem) {
		super(mensagem);
	}

	ExcecaoErroNegocioChecked(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
