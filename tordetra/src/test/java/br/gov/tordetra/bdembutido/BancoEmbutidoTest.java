/*
 * Starts one embedded MySQL server for the whole class on a free loopback port, with its data
 * directory in a shared temp folder. A script then creates the teste database with tables pessoa
 * and apelido. Each test builds its own BDEmbutidoFachada against that port and database, while
 * fachadaServidor owns the server and stops it after all tests. The tests cover generic-DAO CRUD
 * on annotated classes, named queries from queries-teste.xml (also loaded from inside a jar),
 * moving to the next port when the chosen one gets taken, and the ExcecaoBanco raised for a
 * missing query, a missing parameter and a missing server. Only
 * crudPeloDaoGenericoEConsultaNomeada writes to pessoa, so its row counts hold whatever order the
 * tests run in.
 */
package br.gov.tordetra.bdembutido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.inject.Inject;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.mysql.ferramentas.AnalisadorBancosMySql;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.GeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/** O banco embutido como os programas o usam: servidor próprio, script, DAO genérico, consultas do XML. */
class BancoEmbutidoTest {

	@TempDir
	static Path pastaDeTrabalho;

	/**
	 * Chosen once in iniciarServidor and reused by every facade in the class.
	 */
	private static int porta;

	/**
	 * Connected with an empty database name, so it works at server level: it runs the script, USE
	 * and the integrity check.
	 */
	private static BDEmbutidoFachada fachadaServidor;

	enum Situacao {
		ATIVA(1), INATIVA(2);

		@Campo(nome = "situacao", tipo = EnumTiposDeCampo.INTEGER)
		private final Integer codigo;

		Situacao(int codigo) {
			this.codigo = codigo;
		}
	}

	/**
	 * The script gives pessoa id and hash columns besides the four mapped fields; the test reads
	 * them through getId and isHashOk.
	 */
	@Tabela(nome = "pessoa")
	public static class Pessoa extends ObjetoPersistente {

		@Campo(nome = "nome", tipo = EnumTiposDeCampo.VARCHAR)
		private String nome;

		@Campo(nome = "nascimento", tipo = EnumTiposDeCampo.DATE)
		private Date nascimento;

		@Campo(nome = "idade", tipo = EnumTiposDeCampo.INTEGER)
		private Integer idade;

		@EnumPersistente
		private Situacao situacao;

		public Pessoa() {
		}

		Pessoa(String nome, String nascimento, int idade, Situacao situacao) {
			this.nome = nome;
			// The yyyy-MM-dd text becomes local midnight, wrapped in a plain java.util.Date whose
			// equals compares only the millisecond value, as the read-back check needs.
			this.nascimento = new Date(java.sql.Date.valueOf(nascimento).getTime());
			this.idade = idade;
			this.situacao = situacao;
		}

		@Override
		protected String[] buscarAtributosDoObjeto() {
			// A null nascimento stays null, while a null idade or situacao becomes the text "null"
			// through String.valueOf.
			return configurarAtributosDoObjeto(new String[] { nome, String.valueOf(idade),
					nascimento == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(nascimento), String.valueOf(situacao) });
		}
	}

	/** Persistente cuja tabela não tem a coluna id (o mapeamento o permite). */
	@Tabela(nome = "apelido")
	public static class Apelido extends ObjetoPersistente {

		@Campo(nome = "nome", tipo = EnumTiposDeCampo.VARCHAR)
		private String nome;

		@Override
		protected String[] buscarAtributosDoObjeto() {
			return configurarAtributosDoObjeto(new String[] { nome });
		}
	}

	/** Um DAO como os dos programas: criado pela fachada com o executor injetado. */
	static class PessoaDao extends DaoGenericoAbstrato<Pessoa> {

		@Inject
		PessoaDao(IExecutorSql executorSql) {
			super(executorSql);
			setClasseAnotada(Pessoa.class);
		}

		/**
		 * Fills the named query's TABELA and IDADE_MINIMA parameters and collects the nome column.
		 * With Ana at 35 and Bruno at 23, age 20 returns both names and age 30 returns only Ana.
		 */
		List<String> nomesAPartirDaIdade(int idade) throws ExcecaoBanco, SQLException {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("TABELA", "pessoa");
			provedor.adicionarParametro("IDADE_MINIMA", String.valueOf(idade));
			ResultSet rs = executarQueryDoXmlSemConversaoEmObjetoDoDominio("PESSOAS_A_PARTIR_DA_IDADE", provedor);
			List<String> nomes = new ArrayList<>();
			while (rs.next()) {
				nomes.add(rs.getString("nome"));
			}
			// Closes the connection the result set came from, through ConnectionDelegator, once
			// all rows have been read.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
			return nomes;
		}
	}

	/**
	 * The properties stream sets only the classpath location of the query XML; the rest is set
	 * field by field. An empty database name means a server-level connection. Integer.MIN_VALUE as
	 * fetch size is the value MySQL Connector/J treats as row-by-row streaming.
	 */
	private static ConfiguracoesConexao configuracoes(String banco, int portaBanco) {
		ConfiguracoesConexao configuracoes = ConfiguracoesConexao.getNovaInstancia(new ByteArrayInputStream(
				"caminho.xml.queries=/bdembutido/queries-teste.xml\n".getBytes(StandardCharsets.ISO_8859_1)));
		configuracoes.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO, banco);
		configuracoes.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(portaBanco));
		configuracoes.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, String.valueOf(Integer.MIN_VALUE));
		configuracoes.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS,
				"?useOldAliasMetadataBehavior=true&useCursorFetch=true");
		return configuracoes;
	}

	/**
	 * Binds port 0 on loopback, reads the assigned port and releases it at once, so another
	 * program may take it before it is used.
	 */
	private static int portaLivre() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		}
	}

	@BeforeAll
	static void iniciarServidor() throws Exception {
		// The facade needs the port in its configuration before the server starts on that same
		// port.
		porta = portaLivre();
		fachadaServidor = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes("", porta));
		Properties bd = new Properties();
		bd.setProperty("datadir", pastaDeTrabalho.resolve("mysql/data").toString());
		bd.setProperty("default-storage-engine", "MyISAM");
		bd.setProperty("character-set-server", "latin1");
		// These server options must be set before iniciarSGBDComPorta: data directory inside the
		// temp folder, MyISAM as default engine, latin1 charset.
		fachadaServidor.getConfiguracoesConexao().setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, bd);
		fachadaServidor.getGerenteBancoEmbutido().iniciarSGBDComPorta(porta);
		assertEquals(porta, fachadaServidor.getGerenteBancoEmbutido().getPortaBanco());

		// {0} is filled with the name passed to executarScript, which creates and selects teste.
		// The script has a comment line and a semicolon inside the quoted default 'a;b'; if it
		// were cut at that semicolon, CREATE TABLE pessoa would fail and setup would abort.
		String script = "-- banco de teste; criado pelo script\nCREATE DATABASE {0};\nUSE {0};\n"
				+ "CREATE TABLE pessoa (id BIGINT AUTO_INCREMENT PRIMARY KEY, hash BIGINT, nome VARCHAR(60) DEFAULT 'a;b',\n"
				+ "  nascimento DATE, idade INT, situacao INT) ENGINE=MyISAM;\n"
				+ "CREATE TABLE apelido (nome VARCHAR(60)) ENGINE=MyISAM;\n";
		fachadaServidor.executarScript(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)), "teste");
	}

	@AfterAll
	static void encerrarServidor() throws Exception {
		if (fachadaServidor != null) {
			fachadaServidor.getGerenteBancoEmbutido().encerrarSGBD();
			// Binding the port succeeds only once the stopped server has released it; otherwise
			// the ServerSocket constructor throws and teardown fails.
			new ServerSocket(porta, 1, InetAddress.getByName("127.0.0.1")).close();
		}
	}

	@Test
	void crudPeloDaoGenericoEConsultaNomeada() throws Exception {
		assertTrue(fachadaServidor.getGerenteBancoEmbutido().getBancos().contains("teste"));
		// A separate facade on database teste; closed with fecharSessao before the server facade
		// queries.
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes("teste", porta));
		IDAOGenerico<Pessoa> dao = fachada.getDaoGenerico(Pessoa.class);

		Pessoa ana = new Pessoa("Ana", "1990-05-17", 34, Situacao.ATIVA);
		Pessoa bruno = new Pessoa("Bruno", "2001-12-01", 23, Situacao.ATIVA);
		dao.inserirObjeto(ana);
		dao.inserirObjeto(bruno);
		// The id is filled in on insert, from the AUTO_INCREMENT column.
		assertNotNull(ana.getId());

		List<Pessoa> todas = dao.selecionarTodosOsObjetos();
		assertEquals(2, todas.size());
		// Matched by id because the test does not rely on the order of selecionarTodosOsObjetos.
		Pessoa lida = todas.stream().filter(p -> p.getId().equals(ana.getId())).findFirst().get();
		assertEquals("Ana", lida.nome);
		assertEquals(ana.nascimento, lida.nascimento);
		assertEquals(Situacao.ATIVA, lida.situacao);
		assertTrue(lida.isHashOk());

		ana.idade = 35;
		ana.situacao = Situacao.INATIVA;
		dao.atualizar(ana);
		// Only the updated row matches idade = 35, and it must carry the new situacao, INATIVA
		// (stored as 2).
		List<Pessoa> filtradas = dao.selecionarObjetosComFiltro(List.of(new ParametroFiltro("idade", 35, EnumComparadores.IGUAL)));
		assertEquals(1, filtradas.size());
		assertEquals(Situacao.INATIVA, filtradas.get(0).situacao);

		// Built by the facade, so the executor is injected through the @Inject constructor.
		PessoaDao daoDoPrograma = fachada.getDaoGenericoQueHerdaDeDaoAbstrato(PessoaDao.class);
		assertEquals(List.of("Ana", "Bruno"), daoDoPrograma.nomesAPartirDaIdade(20));
		assertEquals(List.of("Ana"), daoDoPrograma.nomesAPartirDaIdade(30));

		dao.removerObjeto(bruno);
		assertEquals(1, dao.selecionarTodosOsObjetos(false).size());
		fachada.fecharSessao();

		// The server facade has no database selected, so USE is needed before the query's
		// unqualified pessoa can resolve.
		fachadaServidor.executarQuery("USE teste", false, false);
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("TABELA", "pessoa");
		provedor.adicionarParametro("IDADE_MINIMA", "0");
		ResultSet rs = fachadaServidor.executarQueryDoXml("PESSOAS_A_PARTIR_DA_IDADE", provedor, false, true);
		// Bruno was removed, so IDADE_MINIMA 0 must yield exactly one row, Ana.
		assertTrue(rs.next() && "Ana".equals(rs.getString("nome")) && !rs.next());
		// The report must include the OK status line for table pessoa.
		assertTrue(AnalisadorBancosMySql.checarIntegridade("teste", fachadaServidor).contains("pessoa: status - OK"));
	}

	@Test
	void camposEscolhidosDePersistenteSemColunaId() throws Exception {
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes("teste", porta));
		Apelido apelido = new Apelido();
		apelido.nome = "Bia";
		fachada.getDaoGenerico(Apelido.class).inserirObjeto(apelido);
		// Names only the nome column because apelido has no id; the other criteria are null.
		List<Apelido> lidos = fachada.getDaoGenerico(Apelido.class).selecionarObjetos(List.of("nome"), null, null, null, null);
		assertEquals(1, lidos.size());
		assertEquals("Bia", lidos.get(0).nome);
		fachada.fecharSessao();
	}

	/** O XML de consultas dado como URL jar com arquivo aninhado, como a getResource() de um programa empacotado. */
	@Test
	void xmlDeConsultasNumJar() throws Exception {
		// Packs the classpath query XML into a jar under queries/, so it can be reached only
		// through a jar: URL.
		Path jar = pastaDeTrabalho.resolve("consultas.jar");
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(java.nio.file.Files.newOutputStream(jar));
				java.io.InputStream xml = getClass().getResourceAsStream("/bdembutido/queries-teste.xml")) {
			zip.putNextEntry(new java.util.zip.ZipEntry("queries/queries-teste.xml"));
			xml.transferTo(zip);
		}
		ConfiguracoesConexao configuracoes = configuracoes("teste", porta);
		configuracoes.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES,
				"jar:" + jar.toUri() + "!/queries/queries-teste.xml");
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("TABELA", "pessoa");
		provedor.adicionarParametro("IDADE_MINIMA", "30");
		// Only generates the SQL, without touching the server; the parameter appears quoted, as in
		// idade >= '30'.
		assertTrue(new GeradorSqlDoXml(configuracoes).getSqlDoXml("PESSOAS_A_PARTIR_DA_IDADE", provedor).contains("idade >= '30'"));
	}

	/** A porta livre na verificação e tomada por outro programa antes de o servidor partir: ele parte na próxima. */
	@Test
	void portaTomadaDepoisDaVerificacaoPassaAProxima() throws Exception {
		// Uses a separate data directory so this second server does not touch the shared one.
		int livre = portaLivre();
		Path dados = pastaDeTrabalho.resolve("outro/mysql/data");
		BDEmbutidoFachada outro = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes("", livre));
		Properties bd = new Properties();
		bd.setProperty("datadir", dados.toString());
		outro.getConfiguracoesConexao().setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, bd);
		// Starts asynchronously so the test can take the port between the port check and the
		// actual start.
		java.util.concurrent.CompletableFuture<Void> partida = java.util.concurrent.CompletableFuture.runAsync(() -> {
			try {
				outro.getGerenteBancoEmbutido().iniciarSGBDComPorta(livre);
			} catch (ExcecaoBanco e) {
				throw new IllegalStateException(e);
			}
		});
		// a pasta de dados é criada depois da verificação da porta, e o servidor parte depois da sua instalação
		while (!java.nio.file.Files.isDirectory(dados)) {
			Thread.sleep(20);
		}
		try (ServerSocket tomada = new ServerSocket(livre, 1, InetAddress.getByName("127.0.0.1"))) {
			// Waits up to 120 s; a failed start surfaces as an ExecutionException wrapping the
			// IllegalStateException.
			partida.get(120, java.util.concurrent.TimeUnit.SECONDS);
			// A port above livre shows the server fell back to a later port instead of failing.
			assertTrue(outro.getGerenteBancoEmbutido().getPortaBanco() > livre);
			assertTrue(outro.getGerenteBancoEmbutido().getBancos() != null);
		} finally {
			// Stops this second server even when the assertions fail.
			outro.getGerenteBancoEmbutido().encerrarSGBD();
		}
	}

	@Test
	void consultaInexistenteParametroAusenteESemServidorDaoExcecaoBanco() throws Exception {
		BDEmbutidoFachada fachada = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes("teste", porta));
		ExcecaoBanco semConsulta = assertThrows(ExcecaoBanco.class,
				() -> fachada.executarQueryDoXml("NAO_EXISTE", new ProvedorDeParametrosDoXml(), false, false));
		assertTrue(semConsulta.getMessage().contains("NAO_EXISTE"));
		assertNotNull(semConsulta.getCause());

		ProvedorDeParametrosDoXml semIdade = new ProvedorDeParametrosDoXml();
		semIdade.adicionarParametro("TABELA", "pessoa");
		// The query exists but IDADE_MINIMA was never supplied, and the message names the missing
		// parameter.
		ExcecaoBanco semParametro = assertThrows(ExcecaoBanco.class,
				() -> fachada.executarQueryDoXml("PESSOAS_A_PARTIR_DA_IDADE", semIdade, false, false));
		assertTrue(semParametro.getMessage().contains("IDADE_MINIMA"));

		// A freshly freed port has no server, so listing databases fails and the driver's
		// CommunicationsException is the cause.
		BDEmbutidoFachada semServidor = BDEmbutidoFachada.getNovaInstanciaPadrao(configuracoes("", portaLivre()));
		ExcecaoBanco semConexao = assertThrows(ExcecaoBanco.class, () -> semServidor.getGerenteBancoEmbutido().getBancos());
		assertInstanceOf(com.mysql.jdbc.CommunicationsException.class, semConexao.getCause());
	}
}
