/*
 * Runs the import and validation pipeline end to end against a database server started for the
 * class. The descriptor string is parsed once and the five-line test file is written once; each
 * test then builds a fresh reader, coordinator and connection configuration from that shared
 * static state. Import results come back as a map from record id to inconsistencies. The tests
 * then reopen the stored database to check which records were written and which inconsistency rows
 * remain. The static helpers and fields are package-visible because
 * RelatorioResultadoValidacaoTest sets pastaDeTrabalho and reuses the same start, stop and factory
 * methods.
 */
package br.gov.tordetra.vepxml.validador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.LeitorDescritorXml;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoDefault;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

/**
 * A importação como os programas a fazem: leitor do arquivo, coordenador configurado por XML,
 * validadores declarados no descritor, gravação em lote num banco de servidor próprio; e a validação
 * da escrituração gravada.
 */
class ImportacaoValidacaoTest {

	/** Regra global de teste: advertência quando o tipo de registro tem mais linhas gravadas que o parâmetro "maximo". */
	public static class RegraQuantidadeMaxima extends RegraGlobal {
		/**
		 * Counts the stored rows of the given record type through the persistence inherited from
		 * RegraGlobal, so it sees only records already written. For example, with maximo 1 and two
		 * stored C100 rows, 2 > 1 gives one warning whose only message parameter is "2".
		 */
		@Override
		public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
			long quantidade = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
			List<Inconsistencia> inconsistencias = new ArrayList<>();
			// String.valueOf turns whatever the parameter map holds into text before parsing; a
			// missing "maximo" becomes "null", and Long.parseLong then throws
			// NumberFormatException.
			if (quantidade > Long.parseLong(String.valueOf(parametros.get("maximo")))) {
				// The line number is null because the count belongs to the record type, not to a
				// file line; the report test shows this row with an empty line column.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia("MSG_QTD_MAXIMA", (Long) null,
						metadadosRegistro.getId(), List.of(String.valueOf(quantidade))));
			}
			return inconsistencias;
		}
	}

	/**
	 * One block with a mandatory 0000 record, allowed once per file, holding C100 children. NUM is
	 * numeric and mandatory, CNPJ goes through ValidadorCNPJ, and the C100 global rule runs after
	 * all records are read, with maximo set to 1. The rule class is given by its binary name with
	 * $, the form reflection uses for a nested class.
	 */
	static final String DESCRITOR = "<descritor id='9902' versao='1'>"
			+ "<bloco id='0' descricao='Abertura'>"
			+ " <registro id='0000' nivel='0' ocorrencia='UM_POR_ARQUIVO' obrigatoriedade='O'>"
			+ "  <campo id='REG' tamanho='4' obrigatoriedade='O'/>"
			+ "  <campo id='NOME' tamanho='50' obrigatoriedade='O'/>"
			+ "  <registro id='C100'>"
			+ "   <campo id='REG' tamanho='4'/>"
			+ "   <campo id='NUM' tipo='N' tamanho='5' obrigatoriedade='O'/>"
			+ "   <campo id='CNPJ' tamanho='14'>"
			+ "    <validador id='REGRA_DIGITO_CNPJ' classe='br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ'/>"
			+ "   </campo>"
			+ "   <campo id='VL' tipo='N' tamanho='10' decimais='2'/>"
			+ "   <validador id='REGRA_QTD_C100' tipo='VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS'"
			+ "     classe='br.gov.tordetra.vepxml.validador.ImportacaoValidacaoTest$RegraQuantidadeMaxima'>"
			+ "    <parametro nome='maximo' valor='1'/>"
			+ "   </validador>"
			+ "  </registro>"
			+ " </registro>"
			+ "</bloco></descritor>";

	/**
	 * The observer classes for the coordinator; the same text configures both the import and the
	 * validation coordinators.
	 */
	static final String OBSERVADORES = "<coordenador>"
			+ "<observador classe='br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValidacoesEstruturaRegistro'/>"
			+ "<observador classe='br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValidacoesAoLerRegistro'/>"
			+ "<observador classe='br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg'/>"
			+ "</coordenador>";

	/**
	 * JUnit injects this only when this class itself runs; RelatorioResultadoValidacaoTest
	 * overwrites it with its own folder before calling iniciarServidor.
	 */
	@TempDir
	static Path pastaDeTrabalho;

	/**
	 * Free port found at startup; every configuration built by configuracao() points at it.
	 */
	static int porta;

	/**
	 * Stays null if startup fails before it is set, which is why encerrarServidor checks it.
	 */
	private static BDEmbutidoFachada fachadaServidor;

	/**
	 * Parsed once in iniciarServidor and shared by every test here and in
	 * RelatorioResultadoValidacaoTest.
	 */
	static DescritorEscrituracao descritor;

	/** O arquivo de teste: 0000, C100 válido, C100 com NUM não numérico, C100 com CNPJ errado, segundo 0000. */
	static Path arquivo;

	/** Também usado por outras classes de teste do pacote, com pastaDeTrabalho atribuída antes. */
	@BeforeAll
	static void iniciarServidor() throws Exception {
		// Binding port 0 on the loopback lets the operating system pick a free port. The try block
		// closes the socket before the database server is started on that number, so the port is
		// released first.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			porta = socket.getLocalPort();
		}
		ConfiguracoesConexao conexao = new ConfiguracoesConexao();
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		Properties bd = new Properties();
		// The data directory lives under the temporary folder, so each class run starts a server
		// with no existing databases.
		bd.setProperty("datadir", pastaDeTrabalho.resolve("mysql/data").toString());
		bd.setProperty("default-storage-engine", "MyISAM");
		// latin1 matches the ISO-8859-1 file; the accented NOME value is later read back and
		// compared as written.
		bd.setProperty("character-set-server", "latin1");
		bd.setProperty("lower-case-table-names", "1");
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD, bd);
		fachadaServidor = BDEmbutidoFachada.getNovaInstanciaPadrao(conexao);
		// The server must be running before any test opens a persistence, since configuracao()
		// only names the port.
		fachadaServidor.getGerenteBancoEmbutido().iniciarSGBDComPorta(porta);

		descritor = LeitorDescritorXml.ler(new ByteArrayInputStream(DESCRITOR.getBytes(StandardCharsets.UTF_8)));
		arquivo = pastaDeTrabalho.resolve("escrituracao.txt");
		String texto = "|0000|Empresa Ação|\r\n"
				+ "|C100|1|11222333000181|10,50|\r\n"
				+ "|C100|X|11222333000181|2,00|\r\n" // NUM não numérico: registro inválido, não gravado
				+ "|C100|3|11222333000100|7,00|\r\n" // dígito do CNPJ errado: gravado, com erro
				+ "|0000|Empresa B|\r\n"; // segundo 0000: ocorrência inválida, não gravado
		// Written as ISO-8859-1, the same charset leitor() passes to the reader, so the accented
		// name decodes unchanged.
		Files.write(arquivo, texto.getBytes(StandardCharsets.ISO_8859_1));
	}

	@AfterAll
	static void encerrarServidor() throws Exception {
		if (fachadaServidor != null) {
			fachadaServidor.getGerenteBancoEmbutido().encerrarSGBD();
		}
	}

	/**
	 * Builds a new persistence configuration on each call, pointing at porta and appending the
	 * extra option to the connection string.
	 */
	static ConfiguracaoConexaoPersistencia configuracao() {
		ConfiguracoesConexao conexao = new ConfiguracoesConexao();
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, String.valueOf(porta));
		conexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS, "?useOldAliasMetadataBehavior=true");
		ConfiguracaoConexaoPersistencia configuracao = new ConfiguracaoConexaoPersistencia();
		configuracao.adicionarConfiguracao(ConfiguracaoConexaoPersistencia.CHAVE_CONFIGURACAO_PERSISTENCIA_BD, conexao);
		return configuracao;
	}

	/**
	 * Uses a new ByteArrayInputStream per call, because a stream can be read only once.
	 */
	static ConfiguracoesCoordenador coordenador() {
		return new ConfiguracoesCoordenador(new ByteArrayInputStream(OBSERVADORES.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Opens a new reader over the shared file on each call; its charset must match the one used to
	 * write the file in iniciarServidor.
	 */
	static LeitorEscrituracaoDeArquivoHierarquicoDefault leitor() throws Exception {
		return new LeitorEscrituracaoDeArquivoHierarquicoDefault(arquivo.toString(), descritor, "ISO-8859-1");
	}

	/**
	 * Keeps the list order, so assertions on the result also check the order in which
	 * inconsistencies were reported.
	 */
	private static List<String> ids(List<Inconsistencia> inconsistencias) {
		return inconsistencias.stream().map(Inconsistencia::getIdentificador).collect(Collectors.toList());
	}

	@Test
	void importaGravaOsRegistrosValidosEApontaAsInconsistencias() throws Exception {
		// Imports into escrit_importacao with an error limit of 0, which lets all four findings
		// through; the next test shows a limit of 1 stopping the import. The result maps each
		// record id to its inconsistencies.
		Map<String, List<Inconsistencia>> resultado = FachadaVepModuloValidador.importarArquivo(leitor(), descritor,
				new CoordenadorImportacaoDefault(coordenador()), "escrit_importacao", 0, 0, configuracao(), null, new SessaoVep());

		assertEquals(List.of("MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA"), ids(resultado.get("0000")));
		assertEquals(5L, resultado.get("0000").get(0).getLinhaArquivo());
		List<Inconsistencia> c100 = resultado.get("C100");
		assertEquals(List.of("MSG_ERRO_TIPO_CAMPO", "MSG_VALIDA_CNPJ", "MSG_QTD_MAXIMA"), ids(c100));
		assertEquals("NUM", c100.get(0).getIdentificadorCampo());
		assertEquals(3L, c100.get(0).getLinhaArquivo());
		assertEquals("11222333000100", c100.get(1).getValorCampo());
		// A regra global roda depois da gravação: conta os dois C100 válidos já no banco.
		assertEquals(EnumTipoInconsistencia.ADVERTENCIA, c100.get(2).getTipo());
		assertEquals(List.of("2"), c100.get(2).getParametrosMensagem());

		// Reopens the same database to inspect what was written; the finally block closes the
		// persistence even when an assertion fails.
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor)
				.abrirPersistencia("escrit_importacao", descritor, configuracao());
		try {
			List<Registro> abertura = new ArrayList<>();
			// selecionarTodos is iterated into a list so its size and elements can be compared.
			persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("0000")).forEach(abertura::add);
			assertEquals(1, abertura.size());
			assertEquals("Empresa Ação", abertura.get(0).getCampo("NOME").getValor());
			List<Registro> documentos = new ArrayList<>();
			persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("C100")).forEach(documentos::add);
			assertEquals(List.of("1", "3"), documentos.stream().map(r -> r.getCampo("NUM").getValor()).collect(Collectors.toList()));
			// VL is kept as text with the comma from the file.
			assertEquals(List.of("10,50", "7,00"), documentos.stream().map(r -> r.getCampo("VL").getValor()).collect(Collectors.toList()));
			// Both C100 rows point to parent id 1, the single stored 0000.
			assertTrue(documentos.stream().allMatch(r -> r.getIdPai() == 1L));
		} finally {
			persistencia.fecharPersistencia();
		}

		// Validação da escrituração gravada: relida do banco (com verificação do hash gravado em lote).
		Map<String, List<Inconsistencia>> validacao = FachadaVepModuloValidador.validarEscrituracaoNoBancoComHash("escrit_importacao",
				null, descritor, new CoordenadorValidacaoDefault(coordenador()), 0, 0, configuracao(), null, new SessaoVep(), true);
		assertEquals(List.of("MSG_VALIDA_CNPJ", "MSG_QTD_MAXIMA"), ids(validacao.get("C100")));
		assertEquals(null, validacao.get("0000"));
		// Validada de novo (como o PVA fiscal a valida): as inconsistências gravadas são as desta validação, uma vez cada.
		FachadaVepModuloValidador.validarEscrituracaoNoBanco("escrit_importacao", null, descritor, new CoordenadorValidacaoDefault(coordenador()),
				0, 0, configuracao(), null, new SessaoVep());
		IPersistencia relida = FachadaVepModuloPersistencia.getGerentePersistencia(descritor)
				.abrirPersistencia("escrit_importacao", descritor, configuracao());
		try {
			// The stored overall result is ERRO because the CNPJ finding is an error.
			assertEquals(EnumResultadoValidacao.ERRO.getCodigoResultado(),
					relida.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());
			// Counted straight from the inconsistencia table with SQL, independently of the DAO.
			ResultSet gravadas = relida.executarComandoSql("SELECT COUNT(*) FROM inconsistencia");
			assertTrue(gravadas.next());
			// The 2 rows are MSG_VALIDA_CNPJ plus MSG_QTD_MAXIMA from the last validation.
			assertEquals(2, gravadas.getInt(1));
			// o resultado desconectado ainda dá a conexão que os chamadores fecham por ele
			new ConnectionDelegator(gravadas.getStatement().getConnection()).close();
		} finally {
			relida.fecharPersistencia();
		}
	}

	@Test
	void maximoDeErrosInterrompeAImportacaoSemGravarRegistros() throws Exception {
		ExcecaoMaximoInconsistenciasUltrapassado excecao = assertThrows(ExcecaoMaximoInconsistenciasUltrapassado.class,
				() -> FachadaVepModuloValidador.importarArquivo(leitor(), descritor, new CoordenadorImportacaoDefault(coordenador()),
						"escrit_maximo", 1, 0, configuracao(), null, new SessaoVep()));
		assertTrue(excecao.getMessage().contains("(1)"), excecao.getMessage());

		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor)
				.abrirPersistencia("escrit_maximo", descritor, configuracao());
		try {
			// No rows of either type are stored, not even the valid 0000 and C100 read before the
			// limit was reached.
			assertEquals(0L, persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("0000")));
			assertEquals(0L, persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("C100")));
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	@Test
	void validacaoInterrompidaPeloMaximoDeErrosGravaAsInconsistenciasEncontradas() throws Exception {
		// Three C100 rows share the same bad CNPJ, and the unlimited import below stores all of
		// them, so revalidation meets a CNPJ error on each.
		Path cnpjsErrados = pastaDeTrabalho.resolve("cnpjs-errados.txt");
		Files.write(cnpjsErrados, ("|0000|Empresa|\r\n|C100|1|11222333000100|1,00|\r\n|C100|2|11222333000100|2,00|\r\n"
				+ "|C100|3|11222333000100|3,00|\r\n").getBytes(StandardCharsets.ISO_8859_1));
		// Imports into its own database, escrit_revalidada, so the other tests' stored findings do
		// not affect the count.
		FachadaVepModuloValidador.importarArquivo(new LeitorEscrituracaoDeArquivoHierarquicoDefault(cnpjsErrados.toString(), descritor,
				"ISO-8859-1"), descritor, new CoordenadorImportacaoDefault(coordenador()), "escrit_revalidada", 0, 0, configuracao(), null,
				new SessaoVep());
		// Validada de novo com o máximo de um erro: as do início da releitura ficam no lugar das de antes, para o relatório.
		assertThrows(ExcecaoMaximoInconsistenciasUltrapassado.class, () -> FachadaVepModuloValidador.validarEscrituracaoNoBanco(
				"escrit_revalidada", null, descritor, new CoordenadorValidacaoDefault(coordenador()), 1, 0, configuracao(), null,
				new SessaoVep()));
		// Reopened after the interrupted validation to check what it left behind.
		IPersistencia relida = FachadaVepModuloPersistencia.getGerentePersistencia(descritor)
				.abrirPersistencia("escrit_revalidada", descritor, configuracao());
		try {
			assertEquals(EnumResultadoValidacao.ERRO.getCodigoResultado(),
					relida.getInconsistenciaDAO(Inconsistencia.class).getResultadoValidacao());
			ResultSet gravadas = relida.executarComandoSql("SELECT COUNT(*) FROM inconsistencia");
			assertTrue(gravadas.next());
			// With a limit of 1, the second CNPJ error stops the run, and both errors found so far
			// are stored: 2 rows.
			assertEquals(2, gravadas.getInt(1));
			new ConnectionDelegator(gravadas.getStatement().getConnection()).close();
		} finally {
			relida.fecharPersistencia();
		}
	}
}
