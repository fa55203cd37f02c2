package br.gov.tordetra.bdembutido.mysql.gerente;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.executorsql.ExecutorSql;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.datasource.GerenteDataSource;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;

/**
 * O servidor MariaDB (ou MySQL) embutido: o programa o inicia e o encerra. Os programas também
 * usam a classe como âncora para ler recursos (modelos de banco) pelo classpath.
 * <p>
 * Propriedades do servidor (CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, o bd.properties dos
 * programas): cada chave é uma opção do mariadbd, passada como --chave=valor (--chave se vazio) ao
 * servidor e ao mariadb-install-db; "datadir" relativo vale a partir da pasta de trabalho
 * (user.dir). Chaves só desta classe:
 * <ul>
 * <li>bdembutido.servidor: executável do servidor (padrão: mariadbd no PATH, /usr/sbin/mariadbd,
 * mysqld no PATH, /usr/sbin/mysqld);</li>
 * <li>bdembutido.instalacao: o que cria a pasta de dados vazia (padrão: mariadb-install-db ou
 * mysql_install_db no PATH ou em /usr/bin), chamado com --auth-root-authentication-method=normal,
 * para o root entrar sem senha;</li>
 * <li>bdembutido.espera: segundos de espera pelo servidor (padrão 60).</li>
 * </ul>
 * Sempre: --no-defaults, --port, --bind-address=127.0.0.1. Padrões que as propriedades trocam:
 * datadir = mysql/data na pasta de trabalho; socket, pid-file e log-error (mariadbd.err) na pasta
 * acima de datadir; --user=root quando o processo roda como root; --lower-case-table-names=1.
 */
public class InicializacaoMysql implements IGerenteBancoEmbutido {

	private static final String PREFIXO = "bdembutido.";

	/** Servidores iniciados por este processo, por porta. */
	private static final Map<Integer, Process> SERVIDORES = new ConcurrentHashMap<>();

	/**
	 * Ensures the shutdown hook is added at most once per JVM.
	 */
	private static final AtomicBoolean GANCHO_REGISTRADO = new AtomicBoolean();

	private final IExecutorSql executorSql;

	/**
	 * -1 until a server is started or an existing one is taken over. After that, getPortaBanco
	 * ignores the configuration.
	 */
	private int portaBanco = -1;

	public InicializacaoMysql(IExecutorSql executorSql) {
		this.executorSql = executorSql;
	}

	/**
	 * Inicia o servidor na porta dada; se ela está ocupada por um servidor com a mesma pasta de
	 * dados, passa a usá-lo; se por outro programa, usa a próxima porta livre (getPortaBanco).
	 */
	@Override
	public void iniciarSGBDComPorta(int porta) throws ExcecaoBanco {
		Properties propriedades = executorSql.getConfiguracoesConexao().getPropriedadesSGBD();
		Properties props = propriedades == null ? new Properties() : propriedades;
		File dados = pastaDeDados(props);
		// The folder above the data folder holds the socket, pid file, logs and temporary tables,
		// e.g. datadir /app/mysql/data gives /app/mysql.
		File base = dados.getParentFile();
		// Static lock shared by all instances, so two facades in this JVM cannot start two servers
		// on one data folder or take the same port.
		synchronized (SERVIDORES) {
			int p = porta;
			while (!portaLivre(p)) {
				if (atendeComDados(p, dados)) {
					usarPorta(p);
					return;
				}
				// Tries at most 101 ports, e.g. 3306 through 3406, and then gives up.
				if (++p > porta + 100) {
					throw falha("Nenhuma porta livre entre " + porta + " e " + (p - 1), null);
				}
			}
			if (!dados.isDirectory() && !dados.mkdirs()) {
				throw falha("Não foi possível criar a pasta de dados " + dados, null);
			}
			// A "mysql" subfolder means the system tables already exist, so the installer runs
			// only on a new data folder.
			if (!new File(dados, "mysql").isDirectory()) {
				instalar(props, dados, base);
			}
			List<String> comando = new ArrayList<>();
			comando.add(executavel(props, "servidor", "mariadbd", "/usr/sbin/mariadbd", "mysqld", "/usr/sbin/mysqld"));
			comando.add("--no-defaults");
			Map<String, String> opcoes = new LinkedHashMap<>();
			opcoes.put("datadir", dados.getAbsolutePath());
			String socket = new File(base, "mariadbd-" + p + ".sock").getAbsolutePath();
			// Unix socket paths have a small length limit (about 108 bytes), so a long path falls
			// back to java.io.tmpdir.
			opcoes.put("socket", socket.length() < 100 ? socket
					: new File(System.getProperty("java.io.tmpdir"), "mariadbd-" + p + ".sock").getAbsolutePath());
			opcoes.put("pid-file", new File(base, "mariadbd-" + p + ".pid").getAbsolutePath());
			opcoes.put("log-error", new File(base, "mariadbd.err").getAbsolutePath());
			// As tabelas temporárias ficam na pasta do programa, não no /tmp que outros servidores usam.
			opcoes.put("tmpdir", base.getAbsolutePath());
			// Properties replace the defaults above. Port and bind-address are put after them, so
			// they always win.
			opcoes.putAll(opcoesDasPropriedades(props));
			opcoes.put("port", String.valueOf(p));
			opcoes.put("bind-address", "127.0.0.1");
			comando.addAll(argumentos(opcoes));
			Process servidor;
			try {
				servidor = new ProcessBuilder(comando).directory(base).redirectErrorStream(true)
						.redirectOutput(Redirect.appendTo(new File(base, "mariadbd.out"))).start();
			} catch (IOException e) {
				throw falha("Não foi possível executar o servidor " + comando.get(0) + ": " + e.getMessage(), e);
			}
			// Registered before the wait, so the exit hook stops the server even if the JVM ends
			// while it is starting.
			SERVIDORES.put(p, servidor);
			registrarGanchoDeSaida();
			// "bdembutido.espera" is in seconds. A value that is not a number throws
			// NumberFormatException.
			long limite = System.currentTimeMillis() + 1000L * Long.parseLong(props.getProperty(PREFIXO + "espera", "60").trim());
			// o servidor desta pasta de dados: outro processo pode ter tomado a porta depois da verificação acima
			while (!atendeComDados(p, dados)) {
				// The process died and the port is taken, so another program took the port after
				// the check. The retry starts a new 100-port range at p + 1; the lock is
				// re-entrant.
				if (!servidor.isAlive() && !portaLivre(p)) {
					SERVIDORES.remove(p);
					iniciarSGBDComPorta(p + 1);
					return;
				}
				// The server died for another reason, or did not answer within the wait. The
				// message carries the last 15 lines of the error log.
				if (!servidor.isAlive() || System.currentTimeMillis() > limite) {
					SERVIDORES.remove(p);
					servidor.destroy();
					throw falha("O servidor do banco não iniciou na porta " + p + ". " + fimDoArquivo(new File(opcoes.get("log-error"))), null);
				}
				esperar(200);
			}
			usarPorta(p);
		}
	}

	private void usarPorta(int porta) {
		portaBanco = porta;
		// The real port goes into the configuration so new pool URLs use it. renovarConexoes drops
		// pools built for the old port.
		executorSql.getConfiguracoesConexao().setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		GerenteDataSource.renovarConexoes();
	}

	/** Cria as tabelas de sistema numa pasta de dados vazia. */
	private static void instalar(Properties props, File dados, File base) throws ExcecaoBanco {
		List<String> comando = new ArrayList<>();
		comando.add(executavel(props, "instalacao", "mariadb-install-db", "/usr/bin/mariadb-install-db", "mysql_install_db",
				"/usr/bin/mysql_install_db"));
		comando.add("--no-defaults");
		comando.add("--datadir=" + dados.getAbsolutePath());
		// Root gets no password, because GerenteDataSource always connects as root with an empty
		// password.
		comando.add("--auth-root-authentication-method=normal");
		comando.add("--skip-test-db");
		Map<String, String> opcoes = opcoesDasPropriedades(props);
		// Options that only the running server takes are removed. The user and
		// lower-case-table-names options are still passed.
		opcoes.keySet().removeAll(List.of("port", "socket", "pid-file", "log-error", "bind-address"));
		comando.addAll(argumentos(opcoes));
		File log = new File(base, "mariadb-install-db.log");
		try {
			Process instalacao = new ProcessBuilder(comando).directory(base).redirectErrorStream(true).redirectOutput(log).start();
			// Waits at most 300 s; after that the installer is killed.
			if (!instalacao.waitFor(300, TimeUnit.SECONDS)) {
				instalacao.destroyForcibly();
				throw falha("A criação da pasta de dados " + dados + " não terminou", null);
			}
			if (instalacao.exitValue() != 0) {
				throw falha("Falha ao criar a pasta de dados " + dados + ". " + fimDoArquivo(log), null);
			}
		} catch (IOException e) {
			throw falha("Não foi possível executar " + comando.get(0) + ": " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw falha("Criação da pasta de dados interrompida", e);
		}
	}

	/** As opções do mariadbd nas propriedades (sem as chaves "bdembutido.*"), com datadir já resolvido. */
	private static Map<String, String> opcoesDasPropriedades(Properties props) {
		Map<String, String> opcoes = new LinkedHashMap<>();
		// mariadbd refuses to run as root unless --user=root is given.
		if (isRoot()) {
			opcoes.put("user", "root");
		}
		// Nomes de tabela sem distinção de maiúsculas, como no servidor para o qual os programas
		// foram escritos (os scripts criam reg_L100_A, o código lê reg_l100_a); as propriedades podem trocar.
		opcoes.put("lower-case-table-names", "1");
		for (String chave : props.stringPropertyNames()) {
			// Keys are normalized, e.g. "--innodb_buffer_pool_size" becomes
			// "innodb-buffer-pool-size". datadir is skipped because the caller sets the resolved
			// path.
			String nome = chave.trim().replaceFirst("^-+", "").replace('_', '-');
			if (!chave.startsWith(PREFIXO) && !nome.equals("datadir") && !nome.isEmpty()) {
				opcoes.put(nome, props.getProperty(chave).trim());
			}
		}
		return opcoes;
	}

	private static List<String> argumentos(Map<String, String> opcoes) {
		List<String> argumentos = new ArrayList<>();
		// {port=3307, skip-name-resolve=""} gives --port=3307 --skip-name-resolve, in map order.
		opcoes.forEach((nome, valor) -> argumentos.add("--" + nome + (valor.isEmpty() ? "" : "=" + valor)));
		return argumentos;
	}

	private static File pastaDeDados(Properties props) {
		String datadir = null;
		for (String chave : props.stringPropertyNames()) {
			if (chave.trim().replaceFirst("^-+", "").equals("datadir")) {
				datadir = props.getProperty(chave).trim();
			}
		}
		File trabalho = new File(System.getProperty("user.dir"));
		String caminho = datadir == null || datadir.isEmpty() ? "mysql/data" : datadir;
		File dados = new File(caminho);
		// A relative path is resolved against user.dir, e.g. "dados" with user.dir /opt/app gives
		// /opt/app/dados.
		return (dados.isAbsolute() ? dados : new File(trabalho, caminho)).getAbsoluteFile();
	}

	private static boolean isRoot() {
		return "root".equals(System.getProperty("user.name"));
	}

	/** O executável da propriedade "bdembutido.&lt;chave&gt;" ou o primeiro candidato encontrado. */
	private static String executavel(Properties props, String chave, String... candidatos) {
		String configurado = props.getProperty(PREFIXO + chave);
		if (configurado != null && !configurado.trim().isEmpty()) {
			return configurado.trim();
		}
		String[] path = System.getenv().getOrDefault("PATH", "").split(File.pathSeparator);
		for (String candidato : candidatos) {
			// Absolute candidates are tested directly. Bare names are searched in each PATH
			// folder, also with ".exe".
			if (candidato.startsWith("/")) {
				if (new File(candidato).canExecute()) {
					return candidato;
				}
				continue;
			}
			for (String pasta : path) {
				for (String nome : new String[] { candidato, candidato + ".exe" }) {
					File arquivo = new File(pasta, nome);
					if (!pasta.isEmpty() && arquivo.isFile() && arquivo.canExecute()) {
						return arquivo.getAbsolutePath();
					}
				}
			}
		}
		// When nothing is found, the first name is returned, so starting it fails with an
		// IOException that names it.
		return candidatos[0];
	}

	private static boolean portaLivre(int porta) {
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean atende(int porta) {
		try (Connection conexao = GerenteDataSource.conectar(porta, 1000)) {
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	private static boolean atendeComDados(int porta, File dados) {
		try (Connection conexao = GerenteDataSource.conectar(porta, 2000);
				Statement comando = conexao.createStatement();
				ResultSet rs = comando.executeQuery("SELECT @@datadir")) {
			// Canonical paths are compared, so links or other spellings of the same folder still
			// match. A server with another data folder counts as another program.
			return rs.next() && new File(rs.getString(1)).getCanonicalFile().equals(dados.getCanonicalFile());
		} catch (SQLException | IOException e) {
			return false;
		}
	}

	/** Encerra o servidor da porta em uso: SHUTDOWN e espera; se não responder, termina o processo. */
	@Override
	public void encerrarSGBD() throws ExcecaoBanco {
		int porta = getPortaBanco();
		// This facade's pool is closed before SHUTDOWN. Other facades' pools are dropped through
		// renovarConexoes in the finally block.
		executorSql.getSessao().getGerenteDataSource().fechar();
		synchronized (SERVIDORES) {
			// Removed first, so the exit hook will not try to stop it again.
			Process servidor = SERVIDORES.remove(porta);
			boolean pedido = false;
			try (Connection conexao = GerenteDataSource.conectar(porta, 2000)) {
				// Set as soon as a connection opens, since SHUTDOWN itself may fail when the
				// server drops the connection.
				pedido = true;
				try (Statement comando = conexao.createStatement()) {
					comando.execute("SHUTDOWN");
				}
			} catch (SQLException e) {
				// sem servidor nessa porta, ou a conexão caiu com o encerramento
			}
			try {
				if (servidor != null) {
					terminar(servidor, pedido);
				} else {
					// The server was not started by this process, so no process can be killed. The
					// code only waits up to 60 s for it to stop answering.
					long limite = System.currentTimeMillis() + 60000;
					while (pedido && atende(porta) && System.currentTimeMillis() < limite) {
						esperar(200);
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw falha("Encerramento do servidor interrompido", e);
			} finally {
				GerenteDataSource.renovarConexoes();
			}
		}
	}

	private static void terminar(Process servidor, boolean shutdownPedido) throws InterruptedException {
		// After SHUTDOWN, allows 60 s for a clean exit. Then destroy (SIGTERM) gets 60 s more, and
		// finally a forced kill. Without SHUTDOWN, destroy comes first.
		if (!shutdownPedido || !servidor.waitFor(60, TimeUnit.SECONDS)) {
			servidor.destroy();
			if (!servidor.waitFor(60, TimeUnit.SECONDS)) {
				servidor.destroyForcibly().waitFor();
			}
		}
	}

	/** Ao fim da JVM, encerra (SIGTERM, encerramento limpo) os servidores que ficaram de pé. */
	private static void registrarGanchoDeSaida() {
		if (GANCHO_REGISTRADO.compareAndSet(false, true)) {
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				for (Process servidor : SERVIDORES.values()) {
					try {
						terminar(servidor, false);
					} catch (InterruptedException e) {
						// If interrupted, the servers not yet handled are left running.
						return;
					}
				}
			}, "encerrar-servidor-banco"));
		}
	}

	@Override
	public int getPortaBanco() {
		if (portaBanco >= 0) {
			return portaBanco;
		}
		String porta = executorSql.getConfiguracoesConexao().getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA);
		// Same default, 3306, as GerenteDataSource.getPorta.
		return porta == null || porta.trim().isEmpty() ? 3306 : Integer.parseInt(porta.trim());
	}

	@Override
	public List<String> getBancos() throws ExcecaoBanco {
		List<String> bancos = new ArrayList<>();
		try (Connection conexao = executorSql.getConexao();
				Statement comando = conexao.createStatement();
				ResultSet rs = comando.executeQuery("SHOW DATABASES")) {
			while (rs.next()) {
				bancos.add(rs.getString(1));
			}
			return bancos;
		} catch (SQLException e) {
			throw ExecutorSql.erro("Falha ao listar os bancos", e);
		}
	}

	@Override
	public void apagarBanco(String nomeBanco) throws ExcecaoBanco {
		executorSql.executar("DROP DATABASE IF EXISTS `" + nomeBanco.replace("`", "``") + "`", null, true, false);
	}

	/** As colunas da tabela ("tabela" no banco da conexão, ou "banco.tabela"). */
	@Override
	public List<ParametrosColuna> getColunas(String nomeTabela) throws ExcecaoBanco {
		List<ParametrosColuna> colunas = new ArrayList<>();
		try (Connection conexao = executorSql.getConexao()) {
			// Splits at the first dot, e.g. "vendas.itens" gives catalog vendas and table itens.
			// Without a dot, the connection's catalog is used.
			int ponto = nomeTabela.indexOf('.');
			String banco = ponto < 0 ? conexao.getCatalog() : nomeTabela.substring(0, ponto);
			DatabaseMetaData metadados = conexao.getMetaData();
			// getColumns takes a table name pattern, so _ and % in the name act as wildcards.
			try (ResultSet rs = metadados.getColumns(banco, null, nomeTabela.substring(ponto + 1), "%")) {
				while (rs.next()) {
					colunas.add(new ParametrosColuna(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"),
							rs.getInt("COLUMN_SIZE"), rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable));
				}
			}
			return colunas;
		} catch (SQLException e) {
			throw ExecutorSql.erro("Falha ao ler as colunas de " + nomeTabela, e);
		}
	}

	private static ExcecaoBanco falha(String mensagem, Throwable causa) {
		// Always gives a cause. When none is passed, it is an IOException carrying the same
		// message.
		return new ExcecaoBanco(mensagem, causa != null ? causa : new IOException(mensagem));
	}

	private static String fimDoArquivo(File arquivo) {
		try {
			// ISO-8859-1 maps every byte, so any log can be read. Only the last 15 lines are kept.
			List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
			return "Fim de " + arquivo + ":\n" + String.join("\n", linhas.subList(Math.max(0, linhas.size() - 15), linhas.size()));
		} catch (IOException e) {
			return "Veja " + arquivo + ".";
		}
	}

	private static void esperar(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
