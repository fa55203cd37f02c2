/*
 * Unchecked business error carrying a message and optional cause, created elsewhere only through
 * the package factory.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoArquivo extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	ExcecaoArquivo(String mensagem) {
		super(mensagem);
	}

	ExcecaoArquivo(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
