package br.gov.tordetra.geradorregistro.excecao;

/** Falha na geração automática de registros (analíticos ou de apuração). */
public class ExcecaoGeradorRegistro extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A checked exception, so callers must handle generation failures.
	 */
	public ExcecaoGeradorRegistro(String mensagem) {
		super(mensagem);
	}

	public ExcecaoGeradorRegistro(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
