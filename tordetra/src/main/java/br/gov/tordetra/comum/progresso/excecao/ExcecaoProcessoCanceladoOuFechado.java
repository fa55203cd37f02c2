package br.gov.tordetra.comum.progresso.excecao;

/** O usuário cancelou o processo ou fechou a janela de progresso. */
public class ExcecaoProcessoCanceladoOuFechado extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by ControleProgresso.iniciar both when the user cancels and when the waiting thread
	 * is interrupted.
	 */
	public ExcecaoProcessoCanceladoOuFechado() {
		super();
	}

	public ExcecaoProcessoCanceladoOuFechado(String mensagem) {
		super(mensagem);
	}

	public ExcecaoProcessoCanceladoOuFechado(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoProcessoCanceladoOuFechado(Throwable causa) {
		super(causa);
	}
}
