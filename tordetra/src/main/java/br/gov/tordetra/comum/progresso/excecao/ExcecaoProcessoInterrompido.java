package br.gov.tordetra.comum.progresso.excecao;

/** O processo em andamento foi interrompido por um erro; a causa fica em getCause(). */
public class ExcecaoProcessoInterrompido extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoProcessoInterrompido() {
		super();
	}

	public ExcecaoProcessoInterrompido(String mensagem) {
		super(mensagem);
	}

	public ExcecaoProcessoInterrompido(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * With only a cause, getMessage returns the cause's toString, as in Exception(Throwable).
	 */
	public ExcecaoProcessoInterrompido(Throwable causa) {
		super(causa);
	}
}
