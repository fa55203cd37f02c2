/*
 * Checked base for business-rule errors; subclasses such as ExcecaoAssinaturaPis inherit its
 * catch-or-declare contract and package-private construction.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Erro de regras de negócio CHECKED
 *
 */
public class ExcecaoErroNegocioChecked extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	ExcecaoErroNegocioChecked(String mensagem){
		super(mensagem);
	}
	
	ExcecaoErroNegocioChecked(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
