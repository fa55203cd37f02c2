/*
 * Unchecked system error with message and optional cause, caught by ExcecaoErroSistema handlers
 * rather than by the business-error roots.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoInconsistencia extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	ExcecaoInconsistencia(String mensagem) {
		super(mensagem);
	}

	ExcecaoInconsistencia(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
