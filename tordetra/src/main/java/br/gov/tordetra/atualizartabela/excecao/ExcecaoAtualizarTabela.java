package br.gov.tordetra.atualizartabela.excecao;

/** Falha ao atualizar as tabelas externas (transferência, gravação ou recarga). */
public class ExcecaoAtualizarTabela extends Excecao {

	private static final long serialVersionUID = 1L;

	public ExcecaoAtualizarTabela(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAtualizarTabela(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * The message comes from the cause, as in Excecao(Throwable).
	 */
	public ExcecaoAtualizarTabela(Throwable causa) {
		super(causa);
	}
}
