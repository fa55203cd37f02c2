package br.gov.tordetra.comum.excecao.infra;

/** Raiz dos erros de negócio verificados: quem chama é obrigado a tratá-los. */
public class ExcecaoErroNegocioChecked extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * TratadorExcecao treats this type and its subclasses as business errors and keeps their
	 * messages.
	 */
	public ExcecaoErroNegocioChecked(String mensagem) {
		super(mensagem);
	}

	public ExcecaoErroNegocioChecked(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoErroNegocioChecked(Throwable causa) {
		super(causa);
	}
}
