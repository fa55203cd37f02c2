package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Erro de escrituração do contribuinte! A escrita fiscal do contribuinte
 * não está sendo feita de acordo com as regras previstas no Guia Prático
 * da EFD e na legislação em geral
 *
 */
public class ExcecaoEscrituracaoInvalida extends ExcecaoErroNegocioChecked {

	/**
	 * Checked, so code that validates a bookkeeping file must declare or handle it. Built from a
	 * message only, through the factory.
	 */
	private static final long serialVersionUID = 1L;
	
	ExcecaoEscrituracaoInvalida(String mensagem){
		super(mensagem);
	}
	
	ExcecaoEscrituracaoInvalida(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}
}
