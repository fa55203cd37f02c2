/*
 * Drives the record persistence layer against an embedded database server that the test starts on
 * a free loopback port, with a minimal layout in which 0000 is parent of C100. iniciarServidor
 * must run first: it sets the port read by configuracao() and builds the shared descritor and
 * metadata, and encerrarServidor stops the server at the end. Each test opens its own named
 * database, works through IRegistroDAO and the other DAOs, then closes and deletes it, so neither
 * sees the other's rows. The first test follows records from insertion through queries, updates,
 * file-order reading, inconsistencies, cascade removal and reopening; the second covers rejected
 * input.
 */
package br.gov.tordetra.vepxml.persistenciabd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** A persistência de registros como os programas a usam: servidor próprio, banco por escrituração, tabelas reg_<ID>. */
class PersistenciaBDTest {

	/**
	 * Static so one folder serves the whole class; it holds the server's data directory and JUnit
	 * removes it after all tests.
	 */
	@TempDir
	static Path pastaDeTrabalho;

	/**
	 * Chosen in iniciarServidor and read by configuracao(); zero until then.
	 */
	private static int porta;

	/**
	 * Stays null if startup fails before assignment, which encerrarServidor checks.
	 */
	private static BDEmbutidoFachada fachadaServidor;

	/**
	 * Shared by both tests and not changed after iniciarServidor.
	 */
	private static DescritorEscrituracao descritor;

	private static MetadadosRegistro r0000;

	private static MetadadosRegistro rC100;

	/**
	 * Builds new settings on each call, pointing the client at porta, so each open and delete gets
	 * its own object; the fetch size is passed as text like the port.
	 */
	private static ConfiguracaoConexaoPersistencia configuracao() {
		ConfiguracoesConexao conexao = new ConfiguracoesConexao();
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_FETCH_SIZE, String.valueOf(Integer.MIN_VALUE));
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS, "?useOldAliasMetadataBehavior=true");
		ConfiguracaoConexaoPersistencia configuracao = new ConfiguracaoConexaoPersistencia();
		configuracao.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, conexao);
		return configuracao;
	}

	/**
	 * Uses the id as all three names, which is enough for these tests.
	 */
	private static MetadadosCampo campo(String id, EnumTipoCampo tipo, int tamanho, int decimais) {
		return new MetadadosCampo(id, id, id, tipo, tamanho, decimais);
	}

	@BeforeAll
	static void iniciarServidor() throws Exception {
		// Port 0 lets the system pick a free loopback port; the socket is closed before the server
		// starts so the server can bind that port.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			porta = socket.getLocalPort();
		}
		ConfiguracoesConexao conexao = new ConfiguracoesConexao();
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		Properties bd = new Properties();
		// The data directory sits under the temporary folder, so each run starts with no
		// databases; lower-case-table-names=1 makes the server compare table names without case.
		bd.setProperty("datadir", pastaDeTrabalho.resolve("mysql/data").toString());
		bd.setProperty("default-storage-engine", "MyISAM");
		bd.setProperty("character-set-server", "latin1");
		bd.setProperty("lower-case-table-names", "1");
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, bd);
		fachadaServidor = BDEmbutidoFachada.getNovaInstanciaPadrao(conexao);
		fachadaServidor.getGerenteBancoEmbutido().iniciarSGBDComPorta(porta);

		// Leiaute mínimo: bloco 0 com o registro 0000 e o filho C100.
		descritor = new DescritorEscrituracao("9001", "1");
		r0000 = new MetadadosRegistro("0000", "Abertura", "Abertura do arquivo");
		r0000.addMetadados(campo("REG", EnumTipoCampo.CARACTER, 4, 0));
		r0000.addMetadados(campo("NOME", EnumTipoCampo.CARACTER, 100, 0));
		rC100 = new MetadadosRegistro("C100", "Documento", "Documento");
		rC100.addMetadados(campo("REG", EnumTipoCampo.CARACTER, 4, 0));
		rC100.addMetadados(campo("NUM", EnumTipoCampo.NUMERICO, 5, 0));
		rC100.addMetadados(campo("VL", EnumTipoCampo.NUMERICO, 10, 2));
		// C100 is tied to 0000 as its child; the block lists only 0000, while both records are
		// also registered flat in the descritor.
		r0000.adicionarFilho(rC100);
		MetadadosBloco bloco = new MetadadosBloco("0", "Abertura");
		bloco.getMetadadosRegistros().add(r0000);
		descritor.adicionarMetadadosBloco(bloco);
		descritor.adicionarMetadadosRegistro(r0000);
		descritor.adicionarMetadadosRegistro(rC100);
	}

	@AfterAll
	static void encerrarServidor() throws Exception {
		if (fachadaServidor != null) {
			fachadaServidor.getGerenteBancoEmbutido().encerrarSGBD();
		}
	}

	/**
	 * Parent id 0 marks a top-level record, later read back by getIdPai; only NOME is set, yet REG
	 * reads back as 0000.
	 */
	private static Registro r0000(String nome) {
		Registro r = new Registro(0L, r0000);
		r.getCampo("NOME").setValor(nome);
		return r;
	}

	/**
	 * Numbers are text with a comma decimal separator: 10,50, 2,25 and 7,00 sum to 19.75 below.
	 */
	private static Registro rC100(long idPai, String num, String vl) {
		Registro r = new Registro(idPai, rC100);
		r.getCampo("NUM").setValor(num);
		r.getCampo("VL").setValor(vl);
		return r;
	}

	/**
	 * Drains the iterator in its own order, so callers can assert ordering.
	 */
	private static List<String> valores(IIteradorRegistro it, String campo) {
		List<String> lidos = new ArrayList<>();
		for (Registro r : it) {
			lidos.add(r.getCampo(campo).getValor());
		}
		return lidos;
	}

	@Test
	void gravaLeFiltraAlteraRemoveEReleNaOrdemDoArquivo() throws Exception {
		IGerentePersistencia gerente = FachadaVepModuloPersistencia.getGerentePersistencia(descritor);
		IPersistencia persistencia = gerente.abrirPersistencia("escrit_teste", descritor,
				"/persistenciabd/queries-persistencia-teste.xml", configuracao());
		IRegistroDAO dao = persistencia.getRegistroDAO();
		// The database name is exactly the one passed to abrirPersistencia.
		assertEquals("escrit_teste", dao.getNomeBanco());

		Registro empresaA = r0000("Empresa A");
		dao.inserir(empresaA);
		Registro empresaB = r0000("Empresa B");
		dao.inserir(empresaB);
		// Ids are assigned on insert and start at 1 in the fresh database; the three C100 rows
		// likewise get 1 to 3, which is why the highest C100 id is 3 below.
		assertEquals(1L, empresaA.getId());
		assertEquals(2L, empresaB.getId());
		dao.inserir(rC100(empresaA.getId(), "3", "10,50"));
		dao.inserir(rC100(empresaA.getId(), "1", "2,25"));
		dao.inserir(rC100(empresaB.getId(), "2", "7,00"));

		// An absent id gives null; a row just read counts as persisted and unaltered.
		Registro lido = dao.selecionarRegistro(r0000, empresaB.getId());
		assertEquals("Empresa B", lido.getCampo("NOME").getValor());
		assertEquals("0000", lido.getCampo("REG").getValor());
		assertEquals(0L, lido.getIdPai());
		assertTrue(lido.isPersistido() && !lido.isAlterado());
		assertNull(dao.selecionarRegistro(r0000, 99L));

		// With no ordering, children come in insertion order, 3 then 1; the filter NUM > 1 with
		// descending order gives 3 then 2, and VL 7,00 matches only the row with NUM 2.
		assertEquals(List.of("3", "1"), valores(dao.selecionarRegistrosFilhos(rC100, empresaA.getId(), null), "NUM"));
		List<FiltroCampoValorComparador> maiorQue1 = List.of(new FiltroCampoValorComparador("NUM", "1", EnumComparadores.MAIOR));
		assertEquals(List.of("3", "2"), valores(dao.selecionar(rC100, maiorQue1,
				List.of(new ParametrosOrdenacao(EnumOrdenacao.DESCENDENTE, "NUM"))), "NUM"));
		assertEquals(List.of("2"), valores(dao.selecionar(rC100, List.of(new ParametroCampoValor("VL", "7,00"))), "NUM"));
		assertEquals(2L, dao.selecionarQuantidade(rC100, maiorQue1));
		// BigDecimal equals checks scale too, so the sum must come back as 19.75 with two places.
		assertEquals(new BigDecimal("19.75"), dao.selecionarSoma(rC100, "VL", null));
		assertEquals(3L, dao.selecionarMaiorIdDeUmRegistro(rC100));

		// Rows arrive in insertion order 3, 1, 2, so indice(2) returning the third row shows the
		// index is zero-based; primeiro goes back to the 3.
		IIteradorRegistroScrollable rolavel = dao.selecionarScrollable(rC100, List.of(), null, 2);
		assertEquals(3L, rolavel.getQuantidade());
		assertEquals("2", rolavel.indice(2).getCampo("NUM").getValor());
		assertEquals("3", rolavel.primeiro().getCampo("NUM").getValor());

		// atualizarCampo writes VL straight away, then NUM is changed in memory and saved with
		// atualizar; the reread must show both, so atualizar may not bring VL back to 2,25.
		Registro c100 = dao.selecionarPrimeiroRegistro(rC100, List.of(new ParametroCampoValor("NUM", "1")));
		dao.atualizarCampo(c100, "VL", "2,50");
		c100.getCampo("NUM").setValor("4");
		dao.atualizar(c100);
		Registro relido = dao.selecionarRegistro(rC100, c100.getId());
		assertEquals("4", relido.getCampo("NUM").getValor());
		assertEquals("2,50", relido.getCampo("VL").getValor());
		// Ascendants start with the record itself, followed by its parent 0000.
		assertEquals(List.of(relido.getId(), empresaA.getId()),
				dao.selecionarRegistrosAscendentes(relido).stream().map(Registro::getId).toList());

		// Consultas nomeadas: :PARAM como parâmetro JDBC, ${PARAM} como texto.
		IIteradorRegistro qtd = dao.executarPesquisa("QTD_FILHOS", List.of(new ParametroCampoValor("ID_PAI", empresaA.getId())));
		// An untyped query's columns are read by position, the count arriving as text; proximo
		// gives null once rows run out.
		assertEquals("2", qtd.proximo().getCampo(0).getValor());
		assertNull(qtd.proximo());
		// The typed variant maps rows to C100 records, with id and VL from the stored row; getSql
		// shows the statement with both values inline.
		IIteradorRegistro porNum = dao.executarPesquisa(rC100, "C100_POR_NUM",
				List.of(new ParametroCampoValor("TABELA", "reg_C100"), new ParametroCampoValor("NUM", "4")));
		Registro tipado = porNum.next();
		assertEquals(c100.getId(), tipado.getId());
		assertEquals("2,50", tipado.getCampo("VL").getValor());
		assertFalse(porNum.hasNext());
		assertTrue(dao.getSql("C100_POR_NUM", List.of(new ParametroCampoValor("TABELA", "reg_C100"),
				new ParametroCampoValor("NUM", "4"))).contains("FROM reg_C100 WHERE NUM = '4'"));

		// MetaInf rows keep a size per table; reg_C100 holds the three inserted rows.
		List<MetaInf> metaInfs = persistencia.<MetaInf>getDao(MetaInf.class).selecionarTodos();
		assertEquals(3L, metaInfs.stream().filter(m -> m.getNomeTabela().equals("reg_C100")).findFirst().get().getTamanhoTabela());

		// Leitura na ordem do arquivo: cada 0000 seguido dos seus C100.
		LeitorEscrituracaoDaPersistenciaDefault leitor = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, descritor);
		List<String> linhas = new ArrayList<>();
		Registro r;
		// The end is marked by a returned object whose isRegistro is false, not by null; line
		// numbers start at 1 and rise by one, and each line is rebuilt as |REG|fields|.
		while ((r = leitor.getProximoRegistro()).isRegistro()) {
			linhas.add(r.getLinhaLida());
			assertEquals(linhas.size(), r.getNumeroLinhaArquivo());
		}
		assertEquals(List.of("|0000|Empresa A|", "|C100|3|10,50|", "|C100|4|2,50|", "|0000|Empresa B|", "|C100|2|7,00|"), linhas);
		assertTrue(leitor.isFimDaEscrituracao());
		assertEquals(5L, leitor.getQuantidadeDeRegistros());
		// The static count needs no open reader and agrees with the five lines read.
		assertEquals(5L, LeitorEscrituracaoDaPersistenciaDefault.calcularQuantidadeRegistrosEscrituracao(descritor, persistencia));
		leitor.fechar();

		// Cleared first because the result code reflects every stored inconsistency: none gives
		// SUCESSO, and one ERRO turns it into ERRO; inserir assigns the id.
		persistencia.getInconsistenciaDAO(Inconsistencia.class).removerTodos();
		assertEquals(EnumResultadoValidacao.SUCESSO.getCodigoResultado(), persistencia.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());
		Inconsistencia erro = new Inconsistencia();
		erro.setTipo(EnumTipoInconsistencia.ERRO);
		erro.setIdentificador("CAMPO_OBRIGATORIO");
		persistencia.getInconsistenciaDAO(Inconsistencia.class).inserir(erro);
		assertNotNull(erro.getId());
		assertEquals(EnumResultadoValidacao.ERRO.getCodigoResultado(), persistencia.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());

		// Remover o pai remove os filhos.
		dao.remover(empresaA);
		// Removing Empresa A took its two C100 rows, leaving Empresa B and its one child.
		assertEquals(1L, dao.selecionarQuantidade(rC100));
		assertEquals(1L, dao.selecionarQuantidade(r0000));
		// Named update setting VL to 0,00 for Empresa B's children; compareTo is used since the
		// test does not fix the zero sum's scale.
		dao.executarAlteracao("ZERAR_VALORES", List.of(new ParametroCampoValor("VL", "0,00"), new ParametroCampoValor("ID_PAI", empresaB.getId())));
		assertEquals(0, BigDecimal.ZERO.compareTo(dao.selecionarSoma(rC100, "VL", null)));
		dao.removerTodos(rC100);
		assertEquals(0L, dao.selecionarQuantidade(rC100));
		// Closed before reopening under the same name.
		persistencia.fecharPersistencia();

		// Reaberta: o banco existe, os dados ficam.
		IPersistencia reaberta = gerente.abrirPersistencia("escrit_teste", descritor, configuracao());
		assertEquals(1L, reaberta.getRegistroDAO().selecionarQuantidade(r0000));
		reaberta.fecharPersistencia();
		// apagarPersistencia drops the database, confirmed by the server's list of databases.
		gerente.apagarPersistencia("escrit_teste", configuracao());
		assertFalse(fachadaServidor.getGerenteBancoEmbutido().getBancos().contains("escrit_teste"));
	}

	@Test
	void registroAlteradoForaDoProgramaECampoInexistenteSaoRecusados() throws Exception {
		IGerentePersistencia gerente = FachadaVepModuloPersistencia.getGerentePersistencia(descritor);
		// A separate database keeps this test apart from the first.
		IPersistencia persistencia = gerente.abrirPersistencia("escrit_erros", descritor, configuracao());
		IRegistroDAO dao = persistencia.getRegistroDAO();
		dao.inserir(r0000("Original"));

		// Um filtro só aceita campos do registro: o nome nunca chega ao SQL.
		ExcecaoAcessoPersistencia semCampo = assertThrows(ExcecaoAcessoPersistencia.class, () -> dao.selecionar(rC100,
				List.of(new FiltroCampoValorComparador("NUM = 1 OR 1", "1", EnumComparadores.IGUAL))));
		// The rejected name is quoted in the message.
		assertTrue(semCampo.getMessage().contains("NUM = 1 OR 1"));

		// A linha alterada por fora (sem recalcular o hash) interrompe a leitura que verifica alterações.
		persistencia.executarComandoSql("UPDATE reg_0000 SET NOME = 'Adulterado'");
		// The plain reader returns the altered row, id 1, without complaint; only the reader built
		// with true checks the stored hash and throws, carrying the altered record.
		assertEquals(1L, new LeitorEscrituracaoDaPersistenciaDefault(persistencia, descritor).getProximoRegistro().getId());
		LeitorEscrituracaoDaPersistenciaDefault verificador = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, descritor, true);
		ExcecaoRegistroCorrompido corrompido = assertThrows(ExcecaoRegistroCorrompido.class, verificador::getProximoRegistro);
		assertEquals("Adulterado", corrompido.getRegistroCorrompido().getCampo("NOME").getValor());
		verificador.fechar();

		// An unknown query name fails as ExcecaoAcessoPersistencia with an underlying cause set.
		ExcecaoAcessoPersistencia semConsulta = assertThrows(ExcecaoAcessoPersistencia.class,
				() -> dao.executarPesquisa("NAO_EXISTE", List.of()));
		assertNotNull(semConsulta.getCause());
		persistencia.fecharPersistencia();
		gerente.apagarPersistencia("escrit_erros", configuracao());

		// A PersistenciaBD that was never opened fails on DAO access, and a reader built on it
		// fails with ExcecaoLeitorEscrituracao.
		IPersistencia naoAberta = new PersistenciaBD();
		assertThrows(ExcecaoAcessoPersistencia.class, () -> naoAberta.getRegistroDAO().selecionarTodos(r0000));
		assertInstanceOf(ExcecaoLeitorEscrituracao.class, assertThrows(ExcecaoLeitorEscrituracao.class,
				() -> new LeitorEscrituracaoDaPersistenciaDefault(naoAberta, descritor).getProximoRegistro()));
	}
}
