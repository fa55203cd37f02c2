package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceP030_P150;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceS030_S150;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import net.sf.jasperreports.engine.JRDataSource;
import substitutos.servidortabelas.ServidorTabelas;

/**
 * Os relatórios: o programa parte pelo PgdApp num processo filho (RelatoriosEcfFilho), importa uma
 * ECF de lucro real e gera pelo controle dos relatórios a parte A do e-Lalur (com os lançamentos do período
 * pedido; nenhum num período sem lançamentos), a parte B do e-Lalur e do e-Lacs (com os saldos que a
 * importação calcula das partes A e B), a DRE contábil (com os totais das contas sintéticas) e as pastas e
 * fichas, gravadas em PDF; e o relatório de validação das ECD recuperadas, com as inconsistências gravadas na tabela
 * inconsistencia_ecd que o banco da escrituração ganha ao ser criado.
 */
class RelatoriosEcfTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void relatoriosMostramOsValoresDoArquivoImportado() throws Exception {
		// The child starts the Swing program and needs a display. Without one the test is skipped.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/irpj.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 picks a free port. It is released when the block ends, so the child's database
		// can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		try (OutputStream saida = Files.newOutputStream(pastaTrabalho.resolve("configuracoes/irpj.properties"))) {
			configuracoes.store(saida, null);
		}
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pastaTrabalho.resolve("servidor-tabelas")), 0);
		String texto;
		Process filho;
		boolean terminou;
		try {
			File log = pastaTrabalho.resolve("saida-filho.txt").toFile();
			// The encoding matches the ISO-8859-1 used to read the log. The separate home folder
			// keeps the child's files inside the temporary folder.
			filho = new ProcessBuilder(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1",
					"-Duser.home=" + Files.createDirectories(pastaTrabalho.resolve("home")), "-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(),
					"-cp", System.getProperty("java.class.path"), RelatoriosEcfFilho.class.getName()))
					.directory(pastaTrabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			// On timeout the descendants are killed first, while they can still be reached through
			// the child.
			terminou = filho.waitFor(240, TimeUnit.SECONDS);
			if (!terminou) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		} finally {
			servidorTabelas.parar();
		}
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		// This is checked only after the timeout assertion, since exitValue throws while the
		// process is still running. Code 4 is the child's own fallback when the program does not
		// exit.
		assertEquals(0, filho.exitValue(), texto);
		// The database name is "bd" followed by 14 digits.
		assertTrue(texto.lines().anyMatch(l -> l.matches("IMPORTADA bd\\d{14}")), texto);
		String parteA = linha(texto, "PARTE_A_T01 ");
		// The two records are the two M300 lines of T01.
		assertTrue(parteA.startsWith("PARTE_A_T01 2 ") && parteA.contains("LALUR - Parte A") && parteA.contains("COMERCIAL AURORA LTDA")
				&& parteA.contains("|MULTAS INDEDUTIVEIS|") && parteA.contains("|150,00|") && parteA.contains("|COMPENSACAO DE PREJUIZO|"), texto);
		// T03 has no M030 in the file, so there are no records.
		assertEquals("PARTE_A_T03 0", linha(texto, "PARTE_A_T03 "), texto);
		// saldo do prejuízo: 1200,00 D no início, compensados 300,00 (parte A, M305) no T01: 900,00 D
		String parteB = linha(texto, "PARTE_B_T01 ");
		assertTrue(parteB.startsWith("PARTE_B_T01 1 ") && parteB.contains("|PB001|PREJUIZO FISCAL A COMPENSAR|1200,00|D|300,00|C|0|C|900,00|D|"), texto);
		String lacsB = linha(texto, "LACS_B_T02 ");
		assertTrue(lacsB.startsWith("LACS_B_T02 1 ") && lacsB.contains("|PB002|PROVISAO PARA CONTINGENCIAS|") && lacsB.contains("|100,00|C|"), texto);
		// DRE contábil: a sintética RECEITAS soma as analíticas do K355 (8000,00 C e 3000,00 D): 5000,00 C
		String dre = linha(texto, "DRE_T01 ");
		// The three records are the synthetic 3 and the analytic 3.01 and 3.02. The DRE prints
		// values with a decimal point, unlike the comma in the file.
		assertTrue(dre.startsWith("DRE_T01 3 ") && dre.contains("|T01|3|RECEITAS|S|1|5000.00|C|")
				&& dre.contains("|T01|3.02|CUSTO DAS MERCADORIAS|A|2|3000.00|D|"), texto);
		// uma conta do K355 fora do plano de contas: a mensagem do programa e a DRE vazia
		assertTrue(texto.contains("Conta [3.09] não existe no plano de contas - J050"), texto);
		assertEquals("DRE_T02 0", linha(texto, "DRE_T02 "), texto);
		String pdf = linha(texto, "PDF ");
		assertTrue(pdf.startsWith("PDF true ") && pdf.contains("Relatório de Impressão de Pastas e Fichas") && pdf.contains("NOME: COMERCIAL AURORA LTDA")
				&& pdf.contains("Registro N630") && pdf.contains("|4850,00|") && pdf.contains("RETIFICADORA: N - ECF original")
				&& pdf.contains("REVERSAO PARCIAL DA PROVISAO"), texto);
		// o 0010: FORMA_APUR e FORMA_TRIB_PER com as descrições do descritor; COD_QUALIF_PJ e IND_REC_RECEITA, sem elas, como gravados
		assertTrue(pdf.contains("|FORMA_APUR: T - Trimestral|COD_QUALIF_PJ: 01|FORMA_TRIB_PER: 1T: R - Real; 2T: R - Real; 3T: R - Real; 4T: R - Real|")
				&& pdf.contains("|IND_REC_RECEITA: N|"), pdf);
		// o L100: saldo inicial e seu D/C, débitos, créditos, saldo final e seu D/C, cada um sob o seu título
		assertTrue(pdf.contains("|VAL_CTA_REF_INI|IND_VAL_CTA_REF_INI|VAL_CTA_REF_DEB|VAL_CTA_REF_CRED|VAL_CTA_REF_FIN|IND_VAL_CTA_REF_FIN|||"
				+ "1|ATIVO|1500,00|D|900,00|400,00|2000,00|D|||1.01|CAIXA|1500,00|D|900,00|400,00|2000,00|D|||"), pdf);
		// o K156 e o K356: a conta referencial e os saldos do arquivo
		assertTrue(pdf.contains("|COD_CTA_REF|VL_SLD_INI|IND_VL_SLD_INI|VL_DEB|VL_CRED|VL_SLD_FIN|IND_VL_SLD_FIN||||1.01|1500,00|D|900,00|400,00|2000,00|D|")
				&& pdf.contains("|COD_CTA_REF|VL_SLD_FIN|IND_VL_SLD_FIN||||||||3.01|3000,00|D|"), pdf);
		// o L200/L210 e o Y600 marcados e gravados saem nas fichas
		assertTrue(pdf.contains("|0001|COMPRAS DE MERCADORIAS|2500,00|D|") && pdf.contains("|NOM_EMP: SOCIO TESTE|"), pdf);
		// validação das ECD recuperadas: o erro e o aviso gravados, com o período do C040 e a mensagem do validador
		String ecd = linha(texto, "VALIDACAO_ECD ");
		// At least one record is required, carrying the error and the warning the child wrote for
		// its C040.
		assertTrue(ecd.matches("VALIDACAO_ECD [1-9].*") && ecd.contains("Relatório de Validação das ECDs Recuperadas")
				&& ecd.contains("ECD validadas: 1   Registros calculados: 0   Erros: 1   Avisos: 1") && ecd.contains("|01/01/2025 a 31/12/2025|")
				&& ecd.contains("|C040|DT_FIN|") && ecd.contains("|Inconsistência na regra: ECD saldos fora período fiscal.|")
				&& ecd.contains("A conta e centro de custos não existe na ECD posterior (aviso)."), texto);
	}

	/** Pastas e fichas: o P150 e o S150 só do segundo período (P030, S030) não somem por faltarem no primeiro. */
	@Test
	void fichasComFilhosSoNoSegundoPeriodoMostramTodosOsPeriodos() throws Exception {
		// This stands in for the data module. getRegistroP030 and getRegistroS030 return two
		// periods. Any other call returns children: one for argument "2", none otherwise. args is
		// null for methods without parameters.
		IDMPastasEFichas dm = (IDMPastasEFichas) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDMPastasEFichas.class },
				(proxy, metodo, args) -> metodo.getName().matches("getRegistro[PS]030") ? entidade("1", "2")
						: entidade(args != null && "2".equals(args[0]) ? new String[] { "3" } : new String[0]));
		for (JRDataSource fonte : List.of(new DataSourceP030_P150(dm, "0"), new DataSourceS030_S150(dm, "0"))) {
			int linhas = 0;
			while (fonte.next()) linhas++;
			// Two lines mean the first period, which has no children, still appears next to the
			// second.
			assertEquals(2, linhas, fonte.getClass().getSimpleName());
		}
	}

	/**
	 * Only idPai is set on each pojo, to the id given.
	 */
	private static Entidade10Colunas entidade(String... ids) {
		Entidade10Colunas entidade = new Entidade10Colunas();
		for (String id : ids) {
			pojo10Colunas pojo = new pojo10Colunas();
			pojo.setIdPai(id);
			entidade.getListaPojos().add(pojo);
		}
		return entidade;
	}

	/**
	 * This returns "" when the line is missing, so the assertion fails showing the whole output
	 * instead of throwing.
	 */
	private static String linha(String texto, String inicio) {
		return texto.lines().filter(l -> l.startsWith(inicio)).findFirst().orElse("");
	}
}
