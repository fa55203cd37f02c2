/*
 * Unchecked system error carrying a message and optional cause; its constructors are
 * package-private, so code in other packages obtains it through the factory.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoAcessoBanco extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	ExcecaoAcessoBanco(String mensagem) {
		super(mensagem);
	}

	ExcecaoAcessoBanco(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
