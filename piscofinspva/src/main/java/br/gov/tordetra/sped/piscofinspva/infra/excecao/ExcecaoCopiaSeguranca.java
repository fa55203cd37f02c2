package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Uma exceção relacionada à criação ou restauração de cópias de segurança.
 *
 */
public class ExcecaoCopiaSeguranca extends ExcecaoErroSistema {
	
	/**
	 * Unchecked. Use the overload with a cause when an underlying failure should stay in the stack
	 * trace.
	 */
	private static final long serialVersionUID = 1L;

	ExcecaoCopiaSeguranca(String mensagem) {
		super(mensagem);
	}
	
	ExcecaoCopiaSeguranca(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
