/*
 * Checked exception raised when generating records fails.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

/** Falha ao gerar registros (geradores do descritor). */
public class ExcecaoGeracaoRegistro extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoGeracaoRegistro() {
		super();
	}

	public ExcecaoGeracaoRegistro(String mensagem) {
		super(mensagem);
	}

	public ExcecaoGeracaoRegistro(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoGeracaoRegistro(Throwable causa) {
		// The message is the cause's getMessage, not its toString; a null cause gives a null
		// message.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
