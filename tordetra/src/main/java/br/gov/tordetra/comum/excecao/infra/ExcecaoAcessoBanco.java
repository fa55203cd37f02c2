/*
 * Reports database access failures as an ExcecaoErroSistema, passing message, cause or both
 * straight to that superclass.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Falha de acesso ao banco de dados. */
public class ExcecaoAcessoBanco extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	public ExcecaoAcessoBanco(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAcessoBanco(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoAcessoBanco(Throwable causa) {
		super(causa);
	}
}
