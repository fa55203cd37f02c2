/*
 * Unchecked exception for failures reading an external table, so callers need not declare it.
 */
package br.gov.tordetra.vepxml.comum.sped.excecao;

/** Falha na leitura de uma tabela externa, não checada. */
public class ExcecaoTabelaExterna extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoTabelaExterna(String mensagem) {
		super(mensagem);
	}

	public ExcecaoTabelaExterna(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoTabelaExterna(Throwable causa) {
		// Reuses the cause's message; a null cause gives a null message rather than throwing.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
