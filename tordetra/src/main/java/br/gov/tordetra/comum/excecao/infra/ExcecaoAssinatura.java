package br.gov.tordetra.comum.excecao.infra;

/** Falha ao assinar ou validar a assinatura da escrituração. */
public class ExcecaoAssinatura extends ExcecaoErroNegocioChecked {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked: callers must catch or declare it. TratadorExcecao keeps its own message.
	 */
	public ExcecaoAssinatura(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAssinatura(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoAssinatura(Throwable causa) {
		super(causa);
	}
}
