package br.gov.tordetra.comum.relatorio.excecao;

/**
 * Erro ao gerar um relatório. Não verificada: os controles a lançam em métodos sem "throws" e as
 * telas a capturam ao preencher relatórios.
 */
public class ExcecaoComumRelatorio extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoComumRelatorio(String mensagem) {
		super(mensagem);
	}

	/**
	 * A null cause is accepted; the message is then null as well.
	 */
	public ExcecaoComumRelatorio(Throwable causa) {
		super(causa == null ? null : causa.getMessage(), causa);
	}

	public ExcecaoComumRelatorio(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
