package br.gov.tordetra.comum.excecao.infra;

/** A escrituração não é válida para a operação pedida. */
public class ExcecaoEscrituracaoInvalida extends ExcecaoErroNegocioChecked {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked business error; TratadorExcecao logs it with this message and no conversion.
	 */
	public ExcecaoEscrituracaoInvalida(String mensagem) {
		super(mensagem);
	}

	public ExcecaoEscrituracaoInvalida(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoEscrituracaoInvalida(Throwable causa) {
		super(causa);
	}
}
