/*
 * Checked exception for file handling failures, such as Arquivo.criarDiretorio failing to create a
 * folder; each constructor passes its message and cause to Exception.
 */
package br.gov.tordetra.comum.arquivo.excecao;

/** Falha ao ler, gravar ou apagar um arquivo. */
public class ExcecaoManipulacaoArquivo extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoManipulacaoArquivo() {
		super();
	}

	public ExcecaoManipulacaoArquivo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoManipulacaoArquivo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoManipulacaoArquivo(Throwable causa) {
		super(causa);
	}
}
