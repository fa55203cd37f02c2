package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import substitutos.servidortabelas.ServidorTabelas;

/**
 * As visualizações de uma escrituração do leiaute atual (9, estrutura 9005) importada de um arquivo,
 * geradas pelo serviço de relatórios que o editor pede (ControleGerarRelatorioV8, layouts jrxml e consultas do
 * banco da escrituração), num processo filho com o banco do próprio programa: cada relatório traz os valores do
 * arquivo; o menu só oferece o que há no banco (sem I510, sem razão auxiliar); um mês sem saldos não gera o
 * balancete mensal; o RTF das outras informações (J800) é decodificado; o relatório salvo em PDF é gravado. Um livro
 * Z dá o razão auxiliar.
 */
class RelatoriosTest {

	/**
	 * Each test gets its own folder, so work files, PDFs and the database do not leak between
	 * tests.
	 */
	@TempDir
	Path pasta;

	@Test
	void geraAsVisualizacoesComOsValoresDoArquivoImportado() throws Exception {
		String saida = executar("/relatorios/ecd-relatorios.txt");
		assertTrue(saida.contains("SERVICO ControleGerarRelatorioV8"), saida);
		assertTrue(saida.contains("I010 SOB I001 true"), saida);
		// Line order follows the child's loop over EnumRelatorios.
		assertTrue(saida.contains("VISUALIZACAO BALANCETE_DIARIO_CONTA=true\nVISUALIZACAO DIARIO=true\nVISUALIZACAO RAZAO_AUXILIAR=false\n"
				+ "VISUALIZACAO DMPL=true\nVISUALIZACAO EMPRESAS_CONSOLIDADAS=true\nVISUALIZACAO AUDITORES_INDEPENDENTES=true"), saida);
		assertTrue(saida.contains("J801 TERMO DE VERIFICACAO PARA FINS DE SUBSTITUICAO mysql/data/"), saida);
		assertTrue(saida.contains("J800 RTF - 1 {\\rtf1\\ansi Notas explicativas 2023.}"), saida);
		assertTrue(linha(saida, "PLANO_DE_CONTAS").contains("|1.1.01|1.1|CAIXA|"), saida);
		assertTrue(linha(saida, "PLANO_DE_CONTAS").contains("|1.01.01.01.01"), saida);
		assertTrue(linha(saida, "HISTORICO_PADRAO").contains("|002|PAGAMENTO A FORNECEDOR"), saida);
		assertTrue(linha(saida, "CENTRO_CUSTO").contains("|CC02|COMERCIAL"), saida);
		assertTrue(linha(saida, "TERMO").contains("TERMO DE ENCERRAMENTO"), saida);
		assertTrue(linha(saida, "BALANCO").contains("PATRIMONIO LIQUIDO||0,00 C|15.000,00 C"), saida);
		assertTrue(linha(saida, "DRE").contains("RECEITA DE VENDAS||0,00|C|8.000,00|C"), saida);
		assertTrue(linha(saida, "DMPL").contains("CAPITAL SOCIAL (R$)"), saida);
		assertTrue(linha(saida, "DMPL").contains("|INTEGRALIZACAO DE CAPITAL|10.000,00"), saida);
		assertTrue(linha(saida, "DLPA").contains("|LUCRO DO EXERCICIO|5.000,00"), saida);
		assertTrue(linha(saida, "DIARIO").contains("|3|1.1.01|CAIXA||VENDA A VISTA VENDA A VISTA NF 101|8,000.00"), saida);
		assertTrue(saida.contains("RELATORIO BALANCETE_MENSAL_SEM_SALDOS sem dados"), saida);
		assertTrue(linha(saida, "RAZAO").contains("DEPOSITO BANCARIO|5,000.00|C|-5,000.00"), saida);
		// o razão de 10/01 lista as partidas do período, não as de 01/01 a 09/01 do saldo inicial
		assertTrue(linha(saida, "RAZAO_DIA10").contains("DEPOSITO BANCARIO"), saida);
		assertTrue(!linha(saida, "RAZAO_DIA10").contains("INTEGRALIZACAO DE CAPITAL"), saida);
		assertTrue(linha(saida, "BALANCETE_DIARIO_CONTA").contains("|20/02/2023|5,000.00|D|8,000.00|0.00|13,000.00|D"), saida);
		assertTrue(linha(saida, "BALANCETE_DIARIO_DATA").contains("|1.1.02|BANCOS||0.00|D|5,000.00|0.00|5,000.00|D"), saida);
		assertTrue(linha(saida, "BALANCETE_MENSAL").contains("|1.1.01|CAIXA||0.00|D|10,000.00|5,000.00|5,000.00|D"), saida);
		assertTrue(linha(saida, "IDENTIFICACAO").contains("COMERCIO EXEMPLO LTDA"), saida);
		assertTrue(linha(saida, "EMPRESAS_CONSOLIDADAS").contains("FILIAL EXEMPLO SA"), saida);
		assertTrue(linha(saida, "PLANO_CONSOLIDADO").contains("CAIXA CONSOLIDADO"), saida);
		assertTrue(linha(saida, "SALDOS_CONSOLIDADOS").contains("17,000.00"), saida);
		assertTrue(linha(saida, "ASSINANTES").contains("MARIA CONTADORA"), saida);
		assertTrue(linha(saida, "ASSINANTES_TERMO").contains("ANA REVISORA"), saida);
		assertTrue(linha(saida, "AUDITORES").contains("AUDITORES ASSOCIADOS"), saida);
		byte[] pdf = Files.readAllBytes(pasta.resolve("trabalho/PLANO_DE_CONTAS.pdf"));
		// Only the first four bytes are checked: the PDF header.
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
	}

	/** Um razão auxiliar (livro Z): as colunas definidas nos I510 com os valores dos I550/I555, na fonte do relatório. */
	@Test
	void geraORazaoAuxiliarComAsColunasDosI510() throws Exception {
		// The second argument "Z" makes the child generate only the auxiliary ledger.
		String saida = executar("/relatorios/ecd-razaoauxiliar.txt", "Z");
		assertTrue(saida.contains("VISUALIZACAO RAZAO_AUXILIAR=true"), saida);
		String razao = linha(saida, "RAZAO_AUXILIAR");
		assertTrue(razao.contains("|HISTORICO DA OPERACAO|VALOR DA OPERACAO|"), saida);
		assertTrue(razao.contains("|VENDA NF 102|2,300.50|"), saida);
		assertTrue(razao.contains("|TOTAL DE FEVEREIRO|3,000.50"), saida);
		// "Courier New" é a DejaVu Sans Mono das fontes do JasperReports, embutida no PDF
		String pdf = new String(Files.readAllBytes(pasta.resolve("trabalho/RAZAO_AUXILIAR.pdf")), StandardCharsets.ISO_8859_1);
		// ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as a String.
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("DejaVuSansMono"), saida);
	}

	/** Importa o arquivo do recurso e gera as visualizações no processo filho; devolve o que ele escreveu. */
	private String executar(String recurso, String... argumentos) throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Properties configuracoes = new Properties();
		try (InputStream entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 picks a free port. The socket is closed before the child starts, so the child's
		// database can bind that same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(trabalho.resolve("configuracoes"));
		// Written under trabalho/configuracoes because the child runs with trabalho as its working
		// directory.
		try (OutputStream saida = new FileOutputStream(trabalho.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Path arquivo = trabalho.resolve("ecd-2023.txt");
		try (InputStream ecd = getClass().getResourceAsStream(recurso)) {
			Files.copy(ecd, arquivo);
		}
		// Port 0 lets the table server pick a free port. Its URL reaches the child through
		// sped.url.atualizacao.tabelas.
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidortabelas")), 0);
		Process filho = null;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			// file.encoding matches the ISO-8859-1 used to read saida.txt back. Headless lets the
			// report engine run without a display. user.home points to the temporary folder so
			// nothing outside it is touched.
			List<String> comando = new ArrayList<>(List.of(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
					"-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(), "-Duser.home=" + Files.createDirectories(pasta.resolve("home")),
					"-cp", System.getProperty("java.class.path"), RelatoriosFilho.class.getName(), arquivo.toString()));
			comando.addAll(List.of(argumentos));
			// stderr is merged into saida.txt, so failure traces reach the assertion messages.
			filho = new ProcessBuilder(comando)
					.directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(trabalho.resolve("saida.txt").toFile()).start();
			// After 240 seconds the wait gives up. The finally block then kills the child and its
			// descendants, for example the database it started.
			boolean terminou = filho.waitFor(240, TimeUnit.SECONDS);
			// Read before any assertion so every failure message carries the child's output.
			String saida = Files.readString(trabalho.resolve("saida.txt"), StandardCharsets.ISO_8859_1);
			assertTrue(terminou, saida);
			assertEquals(0, filho.exitValue(), saida);
			return saida;
		} finally {
			if (filho != null && filho.isAlive()) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			servidorTabelas.parar();
		}
	}


	/**
	 * Returns "" when the report is missing or was printed as "sem dados", so the contains check
	 * fails with the whole output as its message. The child prints with println, so a newline
	 * always follows.
	 */
	private static String linha(String saida, String relatorio) {
		int i = saida.indexOf("RELATORIO " + relatorio + " paginas=");
		return i < 0 ? "" : saida.substring(i, saida.indexOf('\n', i));
	}
}
