/*
 * Unchecked system error that the factory builds with fixed configuration-read text and the cause
 * passed in.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoConfiguracao extends ExcecaoErroSistema {
	private static final long serialVersionUID = 1L;

	ExcecaoConfiguracao(String mensagem) {
		super(mensagem);
	}

	ExcecaoConfiguracao(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}
}
