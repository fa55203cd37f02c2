/*
 * Signals a bookkeeping outside the supported period; both constructors are package-private, so
 * only code in this package can create it, optionally with a cause.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

/**
 * System error for bookkeeping outside the supported period.
 */
public class ExcecaoEscrituracaoNaoSuportada extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	ExcecaoEscrituracaoNaoSuportada(String mensagem) {
		super(mensagem);
	}

	ExcecaoEscrituracaoNaoSuportada(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
