/*
 * Unchecked inconsistency error with an optional cause; FabricaExcecao offers overloads both with
 * and without the original exception.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Uma exceção de inconsistencias
 *
 */
public class ExcecaoInconsistencia extends ExcecaoErroSistema {
	
	private static final long serialVersionUID = 1L;
	
	ExcecaoInconsistencia(String mensagem){
		super(mensagem);
	}
	
	ExcecaoInconsistencia(String mensagem, Throwable excecaoOriginal){
		super(mensagem, excecaoOriginal);
	}

}
