/*
 * Unchecked business error for a failed status query; TratadorExcecao treats it as business, so
 * its own message reaches the user.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Falha ao consultar a situação da escrituração. */
public class ExcecaoConsultaSituacao extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	public ExcecaoConsultaSituacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoConsultaSituacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoConsultaSituacao(Throwable causa) {
		super(causa);
	}
}
