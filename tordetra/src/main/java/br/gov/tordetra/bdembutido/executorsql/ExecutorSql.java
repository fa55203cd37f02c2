/*
 * Runs SQL for one facade over a commons-dbcp pool. Each call takes a pool connection, or the
 * session's open transaction connection for alterations and inserts, and switches it to the
 * current database. It then runs one or more commands and returns either the live ResultSet or an
 * in-memory copy. The current database starts as the configured one, changes through usarBanco,
 * and is read by getConexao and executarScript. A live ResultSet keeps its statement and
 * connection open until fechar, which releases all three except the transaction connection;
 * SQLExceptions leave as ExcecaoBanco built by erro.
 */
package br.gov.tordetra.bdembutido.executorsql;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.commons.dbcp.SQLNestedException;

import com.mysql.jdbc.CommunicationsException;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.gerente.datasource.GerenteDataSource;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.gerente.sessao.Sessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml.SqlComValores;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.GeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/**
 * O executor de SQL de uma fachada: conexões do pool (no banco da configuração ou no escolhido
 * por "USE", ver usarBanco), tamanho de fetch da configuração (CONFIGURACAO_FETCH_SIZE; o valor
 * Integer.MIN_VALUE faz o Connector/J ler o resultado em fluxo) e erros como ExcecaoBanco com a
 * SQLException do driver por causa.
 */
public class ExecutorSql implements IExecutorSql {

	/**
	 * Read again on every preparar call, so a change to CONFIGURACAO_FETCH_SIZE applies to the
	 * next statement.
	 */
	private final ConfiguracoesConexao configuracoes;

	private final GerenteDataSource gerenteDataSource;

	/**
	 * Built on the same GerenteDataSource; its transaction connection is reused by executar
	 * (alteracao) and executarInsercao and is never closed by this class.
	 */
	private final Sessao sessao;

	private final GeradorSqlDoXml geradorSql;

	/**
	 * Null means the configured database. It is volatile so that a value set by usarBanco is seen
	 * by connections taken on other threads.
	 */
	private volatile String bancoCorrente;

	public ExecutorSql(ConfiguracoesConexao configuracoes) {
		this.configuracoes = configuracoes;
		this.gerenteDataSource = new GerenteDataSource(configuracoes);
		// Must come after gerenteDataSource, which Sessao receives.
		this.sessao = new Sessao(gerenteDataSource);
		this.geradorSql = new GeradorSqlDoXml(configuracoes);
	}

	/** Passa a abrir as conexões seguintes no banco dado (o "USE banco" da fachada). */
	public void usarBanco(String banco) {
		// Connections already open keep their catalog; getConexao and executarScript apply the new
		// one on their next connection.
		this.bancoCorrente = banco;
	}

	@Override
	public Connection getConexao() throws ExcecaoBanco {
		Connection conexao = null;
		try {
			conexao = gerenteDataSource.getConexao();
			String banco = bancoCorrente != null ? bancoCorrente : gerenteDataSource.getNomeBanco();
			// An empty name means no switch. The comparison ignores case: with configured "vendas"
			// and USE "Vendas", setCatalog is skipped.
			if (!banco.isEmpty() && !banco.equalsIgnoreCase(conexao.getCatalog())) {
				conexao.setCatalog(banco);
			}
			return conexao;
		} catch (SQLException e) {
			// Closing here returns a connection whose setCatalog failed instead of leaking it from
			// the pool.
			fecharQuieto(conexao);
			throw erro("Falha ao conectar ao banco embutido (porta " + gerenteDataSource.getPorta() + ")", e);
		}
	}

	@Override
	public ResultSet executar(String sql, List<?> valores, boolean alteracao, boolean desconectado) throws ExcecaoBanco {
		List<?> todos = valores == null ? Collections.emptyList() : valores;
		List<String> comandos = GeradorSqlDoXml.dividir(sql, ";");
		// Text that splits into nothing returns null without taking a connection.
		if (comandos.isEmpty()) {
			return null;
		} else if (comandos.size() == 1) {
			// A lone command runs as the caller wrote it, not as the split piece.
			comandos = Collections.singletonList(sql);
		}
		// Queries never join the transaction; they take a fresh pool connection each time.
		Connection transacao = alteracao ? sessao.getConexaoDaTransacao() : null;
		Connection conexao = transacao != null ? transacao : getConexao();
		Statement comando = null;
		ResultSet resultado = null;
		boolean devolvido = false;
		String atual = sql;
		try {
			int usados = 0;
			for (int k = 0; k < comandos.size(); k++) {
				atual = comandos.get(k);
				// A single command takes every value. Several commands take as many values as each
				// has "?". For example, with [1, 2, 3], "UPDATE a SET x=?; SELECT * FROM b WHERE
				// y=? AND z=?" gives [1] to the first and [2, 3] to the second. The Math.min
				// bounds shorten or empty the slice when values run out.
				int marcadores = comandos.size() == 1 ? todos.size() : GeradorSqlDoXml.contarMarcadores(atual);
				List<?> parte = todos.subList(Math.min(usados, todos.size()), Math.min(usados + marcadores, todos.size()));
				usados += marcadores;
				// Only the last command's result is kept, so each earlier statement is closed
				// before the next is prepared.
				fecharQuieto(comando);
				// A disconnected copy reads everything at once, so it gets no fetch size.
				comando = preparar(conexao, atual, parte, !desconectado);
				boolean temResultado = comando instanceof PreparedStatement ? ((PreparedStatement) comando).execute()
						: comando.execute(atual);
				// Result sets of earlier commands, and of any alteration, are dropped.
				if (k == comandos.size() - 1 && temResultado && !alteracao) {
					resultado = comando.getResultSet();
				}
			}
			if (resultado == null) {
				return null;
			}
			if (desconectado) {
				CachedRowSet copia = RowSetProvider.newFactory().createCachedRowSet();
				// The copy holds the rows in memory; the finally block still closes the original
				// result, statement and connection, because devolvido stays false.
				copia.populate(resultado);
				return comConexaoLiberada(copia);
			}
			// Nothing is closed after this point; the caller must release the result through
			// fechar or by closing its connection.
			devolvido = true;
			return resultado;
		} catch (SQLException e) {
			throw erro("Falha ao executar \"" + resumo(atual) + "\"", e);
		} finally {
			// The transaction connection is left open for the rest of the transaction.
			if (!devolvido) {
				fecharQuieto(resultado);
				fecharQuieto(comando);
				if (conexao != transacao) {
					fecharQuieto(conexao);
				}
			}
		}
	}

	/**
	 * O ResultSet desconectado, cujo getStatement().getConnection() dá uma conexão já liberada (fechá-la
	 * nada faz): os chamadores que fecham a conexão da consulta por ele não têm o que liberar.
	 */
	private static ResultSet comConexaoLiberada(CachedRowSet copia) {
		// Boolean methods return true (isClosed reads as closed), and every other call, close
		// included, returns null and does nothing.
		Connection liberada = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, metodo, args) -> metodo.getReturnType() == boolean.class ? Boolean.TRUE : null);
		Statement comando = (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] { Statement.class },
				(proxy, metodo, args) -> metodo.getName().equals("getConnection") ? liberada : null);
		// Only getStatement is answered by the proxy; every other call goes to the in-memory copy.
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (proxy, metodo, args) -> {
			if (metodo.getName().equals("getStatement")) {
				return comando;
			}
			try {
				return metodo.invoke(copia, args);
			} catch (InvocationTargetException e) {
				// Unwrapping lets callers see the copy's own SQLException rather than the
				// reflective wrapper.
				throw e.getCause();
			}
		});
	}

	@Override
	public Long executarInsercao(String sql, List<?> valores) throws ExcecaoBanco {
		// Unlike executar, an insert always joins an open transaction.
		Connection transacao = sessao.getConexaoDaTransacao();
		Connection conexao = transacao != null ? transacao : getConexao();
		try (PreparedStatement comando = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			definirValores(comando, valores);
			comando.executeUpdate();
			try (ResultSet chaves = comando.getGeneratedKeys()) {
				// Only the first generated key is read; a statement that generates no key yields
				// null.
				return chaves.next() ? chaves.getLong(1) : null;
			}
		} catch (SQLException e) {
			throw erro("Falha ao executar \"" + resumo(sql) + "\"", e);
		} finally {
			if (conexao != transacao) {
				fecharQuieto(conexao);
			}
		}
	}

	@Override
	public ResultSet executarQueryDoXml(String idQuery, ProvedorDeParametrosDoXml provedor, boolean alteracao,
			boolean desconectado) throws ExcecaoBanco {
		// After building the SQL, the XML query takes the same path as executar, including
		// multi-command splitting.
		SqlComValores sql = geradorSql.getSqlComValores(idQuery, provedor);
		return executar(sql.getSql(), sql.getValores(), alteracao, desconectado);
	}

	@Override
	public void executarScript(InputStream script, String delimitador, String... parametros) throws ExcecaoBanco {
		String texto;
		try {
			if (script == null) {
				// A null stream is turned into an IOException so it reaches the same ExcecaoBanco
				// below.
				throw new FileNotFoundException("Script SQL não encontrado");
			}
			texto = new String(script.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ExcecaoBanco("Não foi possível ler o script SQL: " + e.getMessage(), e);
		}
		for (int i = 0; parametros != null && i < parametros.length; i++) {
			// Plain text replacement, in index order: a null parameter becomes "null", and a value
			// inserted for {0} that contains "{1}" is itself replaced on the next pass.
			texto = texto.replace("{" + i + "}", String.valueOf(parametros[i]));
		}
		String atual = "";
		// The script runs on its own connection outside the pool, which try-with-resources closes,
		// so commands that change the database leave no pool connection behind.
		try (Connection conexao = gerenteDataSource.getConexaoAvulsa(); Statement comando = conexao.createStatement()) {
			if (bancoCorrente != null) {
				conexao.setCatalog(bancoCorrente);
			}
			// A null or empty delimiter falls back to ";".
			for (String sql : GeradorSqlDoXml.dividir(texto, delimitador == null || delimitador.isEmpty() ? ";" : delimitador)) {
				atual = sql;
				comando.execute(sql);
			}
		} catch (SQLException e) {
			throw erro("Falha no script SQL em \"" + resumo(atual) + "\"", e);
		}
	}

	@Override
	public void fechar(ResultSet resultSet) {
		if (resultSet == null) {
			return;
		}
		Statement comando = null;
		Connection conexao = null;
		try {
			comando = resultSet.getStatement();
			// A disconnected result answers with its do-nothing proxy connection, so closing it
			// releases nothing.
			conexao = comando == null ? null : comando.getConnection();
		} catch (SQLException e) {
			// fecha o que se conseguiu obter
		}
		fecharQuieto(resultSet);
		fecharQuieto(comando);
		// Compared by identity, so the session's transaction connection stays open.
		if (conexao != null && conexao != sessao.getConexaoDaTransacao()) {
			fecharQuieto(conexao);
		}
	}

	@Override
	public IGeradorSqlDoXml getGeradorSqlDoXml() {
		return geradorSql;
	}

	@Override
	public ISessao getSessao() {
		return sessao;
	}

	@Override
	public ConfiguracoesConexao getConfiguracoesConexao() {
		return configuracoes;
	}

	private Statement preparar(Connection conexao, String sql, List<?> valores, boolean comFetchSize) throws SQLException {
		Statement comando;
		// Without values, a plain Statement is created and later executed with the text itself.
		if (valores.isEmpty()) {
			comando = conexao.createStatement();
		} else {
			PreparedStatement preparado = conexao.prepareStatement(sql);
			definirValores(preparado, valores);
			comando = preparado;
		}
		// a cópia desconectada lê tudo de uma vez: sem fluxo (fetch size), que prenderia a conexão
		String fetch = configuracoes.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE);
		if (comFetchSize && fetch != null && !fetch.trim().isEmpty()) {
			// A value that is not an integer makes parseInt throw NumberFormatException here.
			comando.setFetchSize(Integer.parseInt(fetch.trim()));
		}
		return comando;
	}

	private static void definirValores(PreparedStatement comando, List<?> valores) throws SQLException {
		for (int i = 0; valores != null && i < valores.size(); i++) {
			Object valor = valores.get(i);
			if (valor == null) {
				// JDBC indexes start at 1, hence i + 1.
				comando.setNull(i + 1, Types.NULL);
			} else if (valor instanceof java.util.Date && !(valor instanceof java.sql.Date) && !(valor instanceof Timestamp)) {
				// Plain java.util.Date values become Timestamps with the same milliseconds, so the
				// time of day is kept.
				comando.setTimestamp(i + 1, new Timestamp(((java.util.Date) valor).getTime()));
			} else if (valor instanceof Character || valor instanceof Enum) {
				// Enums are sent as name(), never ordinal.
				comando.setString(i + 1, valor instanceof Enum ? ((Enum<?>) valor).name() : valor.toString());
			} else {
				comando.setObject(i + 1, valor);
			}
		}
	}

	/**
	 * ExcecaoBanco com a SQLException do driver por causa (sem o invólucro do pool). A falha de
	 * comunicação do driver JDBC4 vira com.mysql.jdbc.CommunicationsException, a que os programas
	 * testam.
	 */
	public static ExcecaoBanco erro(String contexto, SQLException e) {
		SQLException causa = e;
		// The dbcp wrappers are stripped while their cause is another SQLException.
		while (causa instanceof SQLNestedException && causa.getCause() instanceof SQLException) {
			causa = (SQLException) causa.getCause();
		}
		if (causa instanceof com.mysql.jdbc.exceptions.jdbc4.CommunicationsException) {
			// The original exception stays as the cause of the wrapper.
			causa = new CommunicationsException(null, 0, 0, causa);
		}
		return new ExcecaoBanco(contexto + ": " + causa.getMessage(), causa);
	}

	private static String resumo(String sql) {
		String texto = sql == null ? "" : sql.replaceAll("\\s+", " ").trim();
		// Whitespace runs become one space. A 500-character command is cut to its first 300
		// characters plus "...", 303 in all.
		return texto.length() > 300 ? texto.substring(0, 300) + "..." : texto;
	}

	/**
	 * Close failures are swallowed so that cleanup in finally blocks never hides the exception
	 * already in flight.
	 */
	private static void fecharQuieto(AutoCloseable recurso) {
		if (recurso != null) {
			try {
				recurso.close();
			} catch (Exception e) {
				// ignorado
			}
		}
	}
}
