/*
 * Unchecked counterpart of ExcecaoVEP, thrown by FabricaObjetosVep when creation, injection or
 * lookup fails.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

/** Erro não checado do núcleo VEP. */
public class ExcecaoVEPNaoChecada extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoVEPNaoChecada() {
		super();
	}

	public ExcecaoVEPNaoChecada(String mensagem) {
		super(mensagem);
	}

	public ExcecaoVEPNaoChecada(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoVEPNaoChecada(Throwable causa) {
		// Copies the cause's message instead of RuntimeException's cause.toString(); a null cause
		// gives a null message.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
