package br.gov.tordetra.atualizartabela.excecao;

/** Falha ao consultar no servidor a versão das tabelas (ou do programa). */
public class ExcecaoConsultarVersao extends ExcecaoAtualizarTabela {

	private static final long serialVersionUID = 1L;

	/**
	 * As an ExcecaoAtualizarTabela, it is caught by handlers of the general update failure.
	 */
	public ExcecaoConsultarVersao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoConsultarVersao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
