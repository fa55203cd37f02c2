/*
 * Unchecked configuration error; FabricaExcecao builds it with a fixed message about reading the
 * configuration, keeping the original exception.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Uma exceção de configuração do aplicativo!
 *
 */
public class ExcecaoConfiguracao extends ExcecaoErroSistema {
	
	private static final long serialVersionUID = 1L;

	ExcecaoConfiguracao(String mensagem){
		super(mensagem);
	}
	
	ExcecaoConfiguracao(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}

}
