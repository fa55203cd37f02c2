package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.datasource.IGerenteDataSource;

/** Sessão com o banco embutido: transação corrente e fonte de conexões. */
public interface ISessao {

	/**
	 * A call while a transaction is already open does nothing. There is no nesting.
	 */
	void abrirTransacao() throws ExcecaoBanco;

	void commitTransacao() throws ExcecaoBanco;

	void rollBackTransacao() throws ExcecaoBanco;

	/**
	 * True from abrirTransacao until commit, rollback or encerrarSessao.
	 */
	boolean temTransacaoAberta();

	void encerrarSessao() throws ExcecaoBanco;

	IGerenteDataSource getGerenteDataSource();
}
