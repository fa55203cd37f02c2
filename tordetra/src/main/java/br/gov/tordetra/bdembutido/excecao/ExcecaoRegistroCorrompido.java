package br.gov.tordetra.bdembutido.excecao;

/** Registro ou objeto persistente cujos dados (ou hash) não conferem. Não verificada. */
public class ExcecaoRegistroCorrompido extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoRegistroCorrompido() {
		super();
	}

	public ExcecaoRegistroCorrompido(String mensagem) {
		super(mensagem);
	}

	public ExcecaoRegistroCorrompido(Throwable causa) {
		// Throwable(Throwable) would use cause.toString(), prefixed with the class name. This
		// keeps only the cause's message, or null when there is no cause.
		super(causa == null ? null : causa.getMessage(), causa);
	}

	public ExcecaoRegistroCorrompido(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
