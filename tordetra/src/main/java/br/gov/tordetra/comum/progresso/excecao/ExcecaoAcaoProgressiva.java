/*
 * Checked exception that an AcaoProgressiva records through registrarExcecao instead of throwing.
 * ControleProgresso rethrows the first one recorded after the worker thread ends.
 */
package br.gov.tordetra.comum.progresso.excecao;

/** Erro ocorrido dentro de uma ação progressiva. */
public class ExcecaoAcaoProgressiva extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoAcaoProgressiva() {
		super();
	}

	public ExcecaoAcaoProgressiva(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAcaoProgressiva(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoAcaoProgressiva(Throwable causa) {
		super(causa);
	}
}
