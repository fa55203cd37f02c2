/*
 * Unchecked counterpart of ExcecaoAssinatura with the same four constructors, for signature errors
 * thrown where a checked exception cannot be declared.
 */
package br.gov.tordetra.assinatura.excecao;

/** Erro não verificado do módulo de assinatura. */
public class ExcecaoNaoChecadaAssinatura extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoNaoChecadaAssinatura() {
		super();
	}

	public ExcecaoNaoChecadaAssinatura(String mensagem) {
		super(mensagem);
	}

	public ExcecaoNaoChecadaAssinatura(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoNaoChecadaAssinatura(Throwable causa) {
		super(causa);
	}
}
