/*
 * Checked exception for a message file that could not be read; each of the four constructors
 * passes its message, cause or both straight to Exception.
 */
package br.gov.tordetra.comum.excecao;

/** O arquivo de mensagens não pôde ser lido. */
public class ExcecaoArquivoMensagem extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoArquivoMensagem() {
		super();
	}

	public ExcecaoArquivoMensagem(String mensagem) {
		super(mensagem);
	}

	public ExcecaoArquivoMensagem(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoArquivoMensagem(Throwable causa) {
		super(causa);
	}
}
