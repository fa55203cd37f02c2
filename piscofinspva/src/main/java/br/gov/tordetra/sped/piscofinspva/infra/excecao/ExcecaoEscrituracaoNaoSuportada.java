/*
 * Unchecked error for an unsupported bookkeeping period; FabricaExcecao creates it with a fixed
 * message naming the supported period.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

public class ExcecaoEscrituracaoNaoSuportada extends ExcecaoErroSistema{

	private static final long serialVersionUID = 1L;
	
	ExcecaoEscrituracaoNaoSuportada(String mensagem){
		super(mensagem);
	}
	
	ExcecaoEscrituracaoNaoSuportada(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}

}
