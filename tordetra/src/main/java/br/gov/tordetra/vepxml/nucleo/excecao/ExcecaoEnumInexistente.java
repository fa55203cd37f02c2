/*
 * Checked exception for a code with no matching enum constant.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

/** Código que não corresponde a nenhuma constante de um enum. */
public class ExcecaoEnumInexistente extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoEnumInexistente() {
		super();
	}

	public ExcecaoEnumInexistente(String mensagem) {
		super(mensagem);
	}

	public ExcecaoEnumInexistente(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoEnumInexistente(Throwable causa) {
		// Uses the cause's message rather than Exception(Throwable)'s cause.toString(); a null
		// cause leaves no message.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
