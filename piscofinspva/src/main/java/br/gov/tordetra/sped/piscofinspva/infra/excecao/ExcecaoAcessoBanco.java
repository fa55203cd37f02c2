/*
 * Unchecked database-access error; its package-private constructors leave FabricaExcecao as the
 * way other packages obtain it.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Uma exceção de banco de dados
 *
 */
public class ExcecaoAcessoBanco extends ExcecaoErroSistema {
	
	private static final long serialVersionUID = 1L;

	ExcecaoAcessoBanco(String mensagem){
		super(mensagem);
	}
	
	ExcecaoAcessoBanco(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}

}
