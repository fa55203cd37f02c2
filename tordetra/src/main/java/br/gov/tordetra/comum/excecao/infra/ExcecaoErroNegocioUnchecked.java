/*
 * Unchecked root of business errors: TratadorExcecao recognises any subclass as business and shows
 * its message instead of handing it to FabricaExcecao.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Raiz dos erros de negócio não verificados. */
public class ExcecaoErroNegocioUnchecked extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoErroNegocioUnchecked(String mensagem) {
		super(mensagem);
	}

	public ExcecaoErroNegocioUnchecked(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoErroNegocioUnchecked(Throwable causa) {
		super(causa);
	}
}
