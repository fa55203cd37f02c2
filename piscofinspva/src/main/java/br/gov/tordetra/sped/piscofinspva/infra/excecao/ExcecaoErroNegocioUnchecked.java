/*
 * Unchecked business-rule error extending RuntimeException, so it propagates without throws
 * clauses; its package-private constructors limit creation to this package.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Erro de regras de negócio UNCHECKED
 *
 */
public class ExcecaoErroNegocioUnchecked extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	ExcecaoErroNegocioUnchecked(String mensagem){
		super(mensagem);
	}
	
	ExcecaoErroNegocioUnchecked(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}

}
