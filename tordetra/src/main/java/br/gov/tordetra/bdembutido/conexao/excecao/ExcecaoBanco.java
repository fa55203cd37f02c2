package br.gov.tordetra.bdembutido.conexao.excecao;

/** Falha no acesso ao banco embutido (SQL, conexão, relatório sobre o banco). */
public class ExcecaoBanco extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoBanco(String mensagem) {
		super(mensagem);
	}

	/** Envolve a causa (SQLException, JRException ou outra), mantendo sua mensagem. */
	public ExcecaoBanco(Throwable causa) {
		// The cause's message becomes this exception's message. A null cause gives no message.
		super(causa == null ? null : causa.getMessage(), causa);
	}

	public ExcecaoBanco(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
