/*
 * Unchecked business error for a missing, invalid or corrupted receipt; TratadorExcecao keeps it
 * and shows its own message.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Recibo inexistente, inválido ou corrompido. */
public class ExcecaoRecibo extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	public ExcecaoRecibo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoRecibo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoRecibo(Throwable causa) {
		super(causa);
	}
}
