package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Erro de sistema. Essa exceção não deveria acontecer!
 *
 */
public class ExcecaoErroSistema extends RuntimeException {
	
	/**
	 * Unchecked base of the system errors. TratadorExcecao also uses the factory to wrap
	 * non-Exception throwables in this type.
	 */
	private static final long serialVersionUID = 1L;

	ExcecaoErroSistema(String mensagem){
		super(mensagem);
	}
	
	ExcecaoErroSistema(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
