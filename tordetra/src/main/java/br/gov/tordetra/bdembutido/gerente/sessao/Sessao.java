package br.gov.tordetra.bdembutido.gerente.sessao;

import java.sql.Connection;
import java.sql.SQLException;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.datasource.GerenteDataSource;
import br.gov.tordetra.bdembutido.gerente.datasource.IGerenteDataSource;

/**
 * Sessão de uma fachada: o pool de conexões e, entre abrirTransacao e commit/rollBack, a conexão
 * da transação, usada pelas gravações (CRUD do DAO e execuções de alteração); as consultas que
 * devolvem ResultSet usam sempre uma conexão própria.
 */
public class Sessao implements ISessao, IGerenteSessao {

	private final GerenteDataSource gerenteDataSource;

	private Connection conexaoDaTransacao;

	public Sessao(GerenteDataSource gerenteDataSource) {
		this.gerenteDataSource = gerenteDataSource;
	}

	/** A conexão da transação aberta, ou null. */
	public synchronized Connection getConexaoDaTransacao() {
		return conexaoDaTransacao;
	}

	@Override
	public synchronized void abrirTransacao() throws ExcecaoBanco {
		// A second open reuses the running transaction, so a single commit ends all of it.
		if (conexaoDaTransacao != null) {
			return;
		}
		try {
			Connection conexao = gerenteDataSource.getConexao();
			conexao.setAutoCommit(false);
			conexaoDaTransacao = conexao;
		} catch (SQLException e) {
			throw new ExcecaoBanco("Não foi possível abrir a transação: " + e.getMessage(), e);
		}
	}

	@Override
	public void commitTransacao() throws ExcecaoBanco {
		// Does nothing when no transaction is open.
		terminar(true);
	}

	@Override
	public void rollBackTransacao() throws ExcecaoBanco {
		terminar(false);
	}

	private synchronized void terminar(boolean confirmar) throws ExcecaoBanco {
		Connection conexao = conexaoDaTransacao;
		if (conexao == null) {
			return;
		}
		// Cleared before the commit, so a failing commit still ends the transaction. The next
		// abrirTransacao takes a new connection.
		conexaoDaTransacao = null;
		try {
			if (confirmar) {
				conexao.commit();
			} else {
				conexao.rollback();
			}
			// Autocommit is restored before the connection goes back to the pool, so the next
			// borrower does not get manual-commit mode.
			conexao.setAutoCommit(true);
		} catch (SQLException e) {
			throw new ExcecaoBanco("Falha ao terminar a transação: " + e.getMessage(), e);
		} finally {
			try {
				conexao.close();
			} catch (SQLException e) {
				// a conexão é descartada
			}
		}
	}

	@Override
	public synchronized boolean temTransacaoAberta() {
		return conexaoDaTransacao != null;
	}

	/** Desfaz a transação aberta, se houver, e fecha o pool de conexões. */
	@Override
	public void encerrarSessao() throws ExcecaoBanco {
		try {
			// A rollback failure is still thrown, but the pool is closed first.
			rollBackTransacao();
		} finally {
			gerenteDataSource.fechar();
		}
	}

	@Override
	public IGerenteDataSource getGerenteDataSource() {
		return gerenteDataSource;
	}
}
