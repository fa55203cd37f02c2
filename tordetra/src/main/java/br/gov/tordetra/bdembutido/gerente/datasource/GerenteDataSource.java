package br.gov.tordetra.bdembutido.gerente.datasource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.dbcp.BasicDataSource;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;

/**
 * Pool de conexões (commons-dbcp) com o servidor embutido em 127.0.0.1, usuário root sem senha.
 * URL: jdbc:mysql://127.0.0.1:PORTA/NOME_BANCO seguida de STRING_CONEXAO_OUTROS (ex.
 * "?useCursorFetch=true"); as configurações são lidas a cada conexão nova. O pool é refeito
 * quando o servidor é iniciado ou encerrado (renovarConexoes) e depois de fechar().
 */
public class GerenteDataSource implements IGerenteDataSource {

	public static final String USUARIO = "root";

	/**
	 * Shared by every pool in the JVM. A pool built under an older value is closed and rebuilt on
	 * its next getConexao.
	 */
	private static final AtomicInteger GERACAO = new AtomicInteger();

	private final ConfiguracoesConexao configuracoes;

	private BasicDataSource pool;

	private String urlDoPool;

	private int geracaoDoPool;

	public GerenteDataSource(ConfiguracoesConexao configuracoes) {
		this.configuracoes = configuracoes;
	}

	/** Descarta, em todos os pools, as conexões abertas antes (o servidor foi iniciado ou parado). */
	public static void renovarConexoes() {
		GERACAO.incrementAndGet();
	}

	/** Conexão direta (fora de pool) com o servidor na porta dada, sem banco, para gerência. */
	public static Connection conectar(int porta, int timeoutMs) throws SQLException {
		carregarDriver();
		// The socket timeout is at least 30 s. For example, conectar(p, 1000) gives
		// connectTimeout=1000&socketTimeout=30000, so a probe gives up quickly while SHUTDOWN
		// still has time.
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + porta + "/?useSSL=false&connectTimeout="
				+ timeoutMs + "&socketTimeout=" + Math.max(timeoutMs, 30000), USUARIO, "");
	}

	/** Uma conexão do pool (devolvida ao pool por close()). */
	public synchronized Connection getConexao() throws SQLException {
		String url = getUrl();
		// Rebuilt after a server start or stop (generation), or when the configured port, database
		// or extra string has changed.
		if (pool == null || geracaoDoPool != GERACAO.get() || !url.equals(urlDoPool)) {
			fechar();
			carregarDriver();
			BasicDataSource novo = new BasicDataSource();
			novo.setDriverClassName("com.mysql.jdbc.Driver");
			novo.setUrl(url);
			novo.setUsername(USUARIO);
			novo.setPassword("");
			// -1 puts no limit on open connections. Only 4 idle ones are kept.
			novo.setMaxActive(-1);
			novo.setMaxIdle(4);
			novo.setMaxWait(30000);
			novo.addConnectionProperty("useSSL", "false");
			novo.addConnectionProperty("zeroDateTimeBehavior", "convertToNull");
			pool = novo;
			urlDoPool = url;
			geracaoDoPool = GERACAO.get();
		}
		return pool.getConnection();
	}

	/** Conexão nova fora do pool, com a mesma URL (para scripts, que podem trocar de banco). */
	public Connection getConexaoAvulsa() throws SQLException {
		carregarDriver();
		Properties props = new Properties();
		props.setProperty("user", USUARIO);
		props.setProperty("password", "");
		props.setProperty("useSSL", "false");
		props.setProperty("zeroDateTimeBehavior", "convertToNull");
		return DriverManager.getConnection(getUrl(), props);
	}

	/** O banco da configuração ("" se nenhum). */
	public String getNomeBanco() {
		String banco = configuracoes.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO);
		return banco == null ? "" : banco.trim();
	}

	/** A porta da configuração (3306 se ausente). */
	public int getPorta() {
		String porta = configuracoes.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA);
		// A port that is not a number throws NumberFormatException.
		return porta == null || porta.trim().isEmpty() ? 3306 : Integer.parseInt(porta.trim());
	}

	private String getUrl() {
		String outros = configuracoes.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS);
		// Leading ? or & are removed, so "?useCursorFetch=true" and "useCursorFetch=true" give the
		// same URL.
		outros = outros == null ? "" : outros.trim().replaceFirst("^[?&]+", "");
		return "jdbc:mysql://127.0.0.1:" + getPorta() + "/" + getNomeBanco() + (outros.isEmpty() ? "" : "?" + outros);
	}

	@Override
	public synchronized void fechar() {
		if (pool != null) {
			try {
				pool.close();
			} catch (SQLException e) {
				// ignorado: o pool é descartado de qualquer forma
			}
			pool = null;
		}
	}

	private static void carregarDriver() throws SQLException {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new SQLException("Driver JDBC com.mysql.jdbc.Driver ausente", e);
		}
	}
}
