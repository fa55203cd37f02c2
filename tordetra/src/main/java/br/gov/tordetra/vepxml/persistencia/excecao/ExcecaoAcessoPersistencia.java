package br.gov.tordetra.vepxml.persistencia.excecao;

/**
 * Falha ao ler ou gravar registros da escrituração na persistência. Não verificada: há chamadores
 * que usam o DAO de registros sem tratá-la.
 */
public class ExcecaoAcessoPersistencia extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoAcessoPersistencia(String mensagem) {
		super(mensagem);
	}

	/** Envolve a causa (ExcecaoBanco, ExcecaoRegistroCorrompido, ...), mantendo sua mensagem. */
	public ExcecaoAcessoPersistencia(Throwable causa) {
		// A null cause gives a null message instead of a NullPointerException, and the cause is
		// kept for the stack trace.
		super(causa == null ? null : causa.getMessage(), causa);
	}

	public ExcecaoAcessoPersistencia(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
