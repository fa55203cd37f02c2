package br.gov.tordetra.atualizartabela.excecao;

/** Falha ao ler ou sincronizar os metadados locais das tabelas. */
public class ExcecaoLerMetadadosTabelas extends ExcecaoAtualizarTabela {

	private static final long serialVersionUID = 1L;

	/**
	 * Extends ExcecaoAtualizarTabela, so update callers handle it with transfer failures.
	 */
	public ExcecaoLerMetadadosTabelas(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLerMetadadosTabelas(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
