/*
 * Unchecked file error with an optional cause, created outside this package only through
 * FabricaExcecao's two overloads.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Uma exceção de arquivo
 *
 */
public class ExcecaoArquivo extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	ExcecaoArquivo(String mensagem) {
		super(mensagem);
	}
	
	ExcecaoArquivo(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}

}
