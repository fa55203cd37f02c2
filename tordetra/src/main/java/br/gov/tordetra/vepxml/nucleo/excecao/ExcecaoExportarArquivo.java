package br.gov.tordetra.vepxml.nucleo.excecao;

/** Falha ao gerar o arquivo texto da escrituração a partir do banco. */
public class ExcecaoExportarArquivo extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoExportarArquivo() {
		super();
	}

	public ExcecaoExportarArquivo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoExportarArquivo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * The message is the cause's own message, or null when the cause is null.
	 */
	public ExcecaoExportarArquivo(Throwable causa) {
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
