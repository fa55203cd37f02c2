package br.gov.tordetra.atualizartabela.excecao;

/** Falha ao ler a configuração do atualizador (atualizadorTabela.conf.xml). */
public class ExcecaoLerConfiguracao extends ExcecaoAtualizarTabela {

	private static final long serialVersionUID = 1L;

	/**
	 * Also thrown by Configuracoes.gravar when writing fails, and when the stream is null.
	 */
	public ExcecaoLerConfiguracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLerConfiguracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
