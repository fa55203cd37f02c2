/*
 * Unchecked exception for a corrupted backup file; its four constructors only pass the message and
 * cause to RuntimeException, so callers need not declare it.
 */
package br.gov.tordetra.copiaseguranca.excecao;

/** O arquivo de cópia de segurança está corrompido. */
public class ExcecaoArquivoCorrompido extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoArquivoCorrompido() {
		super();
	}

	public ExcecaoArquivoCorrompido(String mensagem) {
		super(mensagem);
	}

	public ExcecaoArquivoCorrompido(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoArquivoCorrompido(Throwable causa) {
		super(causa);
	}
}
