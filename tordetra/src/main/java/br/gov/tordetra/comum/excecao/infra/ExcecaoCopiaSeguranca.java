package br.gov.tordetra.comum.excecao.infra;

/** Falha ao gravar ou recuperar a cópia de segurança. */
public class ExcecaoCopiaSeguranca extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers need not declare it; TratadorExcecao keeps it as a business error.
	 */
	public ExcecaoCopiaSeguranca(String mensagem) {
		super(mensagem);
	}

	public ExcecaoCopiaSeguranca(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoCopiaSeguranca(Throwable causa) {
		super(causa);
	}
}
