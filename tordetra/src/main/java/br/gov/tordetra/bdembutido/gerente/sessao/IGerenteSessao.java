package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

/** Cria e encerra as sessões com o banco embutido. */
public interface IGerenteSessao {

	/**
	 * Rolls back any open transaction and closes the pool of connections.
	 */
	void encerrarSessao() throws ExcecaoBanco;
}
