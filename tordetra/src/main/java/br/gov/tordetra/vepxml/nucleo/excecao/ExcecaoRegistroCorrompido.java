package br.gov.tordetra.vepxml.nucleo.excecao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Registro com conteúdo inválido ou alterado fora do programa (hash divergente); não checada. */
public class ExcecaoRegistroCorrompido extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoRegistroCorrompido() {
		super();
	}

	public ExcecaoRegistroCorrompido(String mensagem) {
		super(mensagem);
	}

	public ExcecaoRegistroCorrompido(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoRegistroCorrompido(Throwable causa) {
		super(causa == null ? null : causa.getMessage(), causa);
	}

	/**
	 * Stays null when one of the constructors above is used.
	 */
	private Registro registroCorrompido;

	public ExcecaoRegistroCorrompido(String mensagem, Registro registroCorrompido) {
		super(mensagem);
		this.registroCorrompido = registroCorrompido;
	}

	public ExcecaoRegistroCorrompido(Registro registroCorrompido) {
		// The message embeds the record's toString, as in "|C100|...|". A null record gives
		// "Registro corrompido: null".
		this("Registro corrompido: " + registroCorrompido, registroCorrompido);
	}

	/** O registro que causou o erro, se conhecido. */
	public Registro getRegistroCorrompido() {
		return registroCorrompido;
	}
}
