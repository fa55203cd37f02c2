/*
 * Unchecked exception for a failure while creating or restoring a backup; its four constructors
 * only pass the message and cause to RuntimeException, so callers need not declare it.
 */
package br.gov.tordetra.copiaseguranca.excecao;

/** Falha ao criar ou restaurar uma cópia de segurança. */
public class ExcecaoCopiaSeguranca extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoCopiaSeguranca() {
		super();
	}

	public ExcecaoCopiaSeguranca(String mensagem) {
		super(mensagem);
	}

	public ExcecaoCopiaSeguranca(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoCopiaSeguranca(Throwable causa) {
		super(causa);
	}
}
