package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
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
 * Importar um arquivo da ECD (leiaute 9, estrutura 9005), validado na importação, pelo controle
 * que a AcaoImportarEscrituracao chama (ControleImportarEscrituracao -> FachadaValidador), num processo
 * filho na pasta de trabalho do teste, com o banco do próprio programa. O arquivo válido vira uma
 * escrituração no master, com o seu banco; o arquivo com um valor não numérico no bloco I não é
 * integrado: o relatório de não integrado mostra as inconsistências gravadas e o master não muda.
 * Depois, validar (com o relatório de pendências) a escrituração importada, pelo controle que a
 * ActionValidarEscrituracao chama (ControleValidarEscrituracao -> FachadaValidador, coordenador-validacao.xml,
 * regras do programa nomeadas no descritor 9005): com um débito do I155 editado, a regra do saldo final aponta o
 * erro; corrigido, a escrituração fica VALIDADA no master.
 */
public class ImportarEscrituracaoTest {

	/**
	 * Each test gets a fresh folder, so each child starts with its own mysql/data and master.
	 */
	@TempDir
	Path pasta;

	@Test
	void importaOArquivoValidoEApontaAsInconsistenciasDoInvalido() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Path valido = escrever(trabalho.resolve("ecd-valida.txt"), "11222333000181", "500,00");
		Path invalido = escrever(trabalho.resolve("ecd-invalida.txt"), "11444777000161", "ABC");

		String saida = rodar(trabalho, valido, invalido);

		// The limit -1 keeps trailing empty parts. Two "IMPORTADA " lines give 3 parts, and the bd
		// name is the rest of each part's first line.
		String[] partes = saida.split("IMPORTADA ", -1);
		assertEquals(3, partes.length, saida);
		String primeira = partes[1].substring(0, partes[1].indexOf('\n')).trim();
		// O arquivo válido: blocos 0, I e J escolhidos (o 9 o programa gera), importado, no master, sem inconsistências.
		assertTrue(saida.contains("BLOCOS 0IJ de 0CIJ"), saida);
		assertTrue(primeira.startsWith("bd"), saida);
		assertTrue(saida.contains("IMPORTACAO_CONCLUIDA " + primeira), saida);
		assertTrue(saida.contains("CONFIRMACAO MSG_VALIDAR_POS_IMPORTACAO nao"), saida);
		assertTrue(saida.contains("ABRIR " + primeira + "\nINCONSISTENCIAS []\n"
				+ "REGISTROS 0000=1 I010=1 I050=2 I155=1 J900=1 J930=1 C001=1 9900=20 9999=1"), saida);
		assertTrue(Files.exists(trabalho.resolve("mysql/data/" + primeira + "/reg_i155.frm")), saida);

		// A validação do arquivo importado: o débito do I155 mudado para 600,00 -> a regra do programa
		// (RegraValidacaoSaldoFinal, nomeada no descritor) aponta o saldo final; a escrituração fica em edição e o
		// relatório de pendências mostra o erro. Corrigido para 500,00 -> validada, relatório sem pendências.
		String[] validacoes = saida.split("EDITADO I155 ", -1);
		// Exactly two edits: part 1 is the output after 600,00, part 2 the output after 500,00.
		assertEquals(3, validacoes.length, saida);
		assertTrue(validacoes[1].startsWith("VL_DEB=600,00\nVALIDACAO valido=false estado=EM_EDICAO metadados=false\n"), saida);
		assertTrue(validacoes[1].contains("INCONSISTENCIAS_VALIDACAO [E:I155:MSG_VALIDACAO_SALDO_FINAL:VL_SLD_FIN:10]\n"), saida);
		assertTrue(validacoes[1].contains("RELATORIO_PENDENCIAS ERRO erros=1 advertencias=0 "), saida);
		// Worked numbers: opening balance 1000,00 D plus debits 500,00 minus credits 200,00 gives
		// the declared 1300,00 D. With the debit edited to 600,00 the computed balance is 1400,00,
		// so the rule flags VL_SLD_FIN.
		assertTrue(validacoes[1].contains("|Erro|I155|10|VL_SLD_FIN|1300,00|O saldo final não confere"), saida);
		assertTrue(validacoes[1].contains("VALIDACAO_MASTER estado=EM_EDICAO\n"), saida);
		assertTrue(validacoes[2].startsWith("VL_DEB=500,00\nVALIDACAO valido=true estado=VALIDADA metadados=true\n"), saida);
		assertTrue(validacoes[2].contains("INCONSISTENCIAS_VALIDACAO []\n"), saida);
		assertTrue(validacoes[2].contains("RELATORIO_PENDENCIAS SUCESSO erros=0 advertencias=0 "), saida);
		assertTrue(validacoes[2].contains("VALIDACAO_MASTER estado=VALIDADA\n"), saida);
		assertTrue(saida.contains("MASTER 11222333000181 EMPRESA TESTE LTDA estrutura=9005 estado=VALIDADA bd=" + primeira
				+ " forma=GERAL livro=1"), saida);

		// O arquivo inválido: VL_DEB não numérico no I155 -> não integrado, inconsistência apontada, master igual.
		String segunda = partes[2].substring(0, partes[2].indexOf('\n')).trim();
		assertEquals("null", segunda, saida);
		assertTrue(saida.contains("RELATORIO_NAO_INTEGRADO bd"), saida);
		assertTrue(saida.contains("E:I155:MSG_ERRO_TIPO_CAMPO:VL_DEB:10"), saida);
		assertFalse(saida.contains("MASTER 11444777000161"), saida);
		assertTrue(saida.contains("MASTER_TOTAL 1"), saida);
		assertFalse(saida.contains("FALHA"), saida);
	}

	/**
	 * Um livro cujo I020 declara um campo a mais do I250 (COD_PROJ). O observador de leitura do I020
	 * nomeado no descritor 9005 (ObsCriaColunaCampoI020_4001_V1) acrescenta o campo ao I250 na importação: as
	 * partidas são gravadas com o valor do campo, e o livro, validado, fica VALIDADO.
	 */
	@Test
	void importaOCampoDoI250DeclaradoNoI020EValida() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		// o arquivo de escrever, com o I020 depois do I010 e um lançamento de duas partidas depois do I155
		List<String> linhas = new ArrayList<>(Files.readAllLines(escrever(trabalho.resolve("ecd-i020.txt"), "11222333000181", "500,00"),
				StandardCharsets.ISO_8859_1));
		// The totals lines are dropped and rebuilt below, since inserting records changes every
		// count.
		linhas.removeIf(linha -> linha.matches("\\|(9900|9990|9999|I990)\\|.*"));
		// reg produces the exact text of a line written by escrever, so indexOf finds that line.
		linhas.add(linhas.indexOf(reg("I010", "G", "9.00")) + 1, reg("I020", "I250", "1", "COD_PROJ", "CODIGO DO PROJETO", "C"));
		int i155 = linhas.indexOf(reg("I155", "1.01", "", "1000,00", "D", "500,00", "200,00", "1300,00", "D"));
		linhas.addAll(i155 + 1, List.of(reg("I200", "1", "15032024", "200,00", "N", ""),
				reg("I250", "1.01", "", "200,00", "D", "", "", "TRANSFERENCIA", "", "PROJ-ALFA"),
				reg("I250", "1.01", "", "200,00", "C", "", "", "TRANSFERENCIA", "", "PROJ-BETA"),
				reg("I990", String.valueOf(linhas.stream().filter(linha -> linha.startsWith("|I")).count() + 4))));
		List<String> tipos = new ArrayList<>();
		// Lines start with '|', so element 0 of the split is empty and element 1 is the register
		// type.
		linhas.forEach(linha -> tipos.add(linha.split("\\|")[1]));
		// LinkedHashSet removes repeated types and keeps the order of first appearance.
		List<String> distintos = new ArrayList<>(new java.util.LinkedHashSet<>(tipos));
		distintos.addAll(List.of("9900", "9990", "9999"));
		for (String tipo : distintos) {
			// There is one 9900 line per distinct type, so the 9900 count is distintos.size().
			// Types not yet in the list (9990, 9999) would count 0, so Math.max makes them 1.
			long quantidade = tipo.equals("9900") ? distintos.size() : Math.max(1, tipos.stream().filter(tipo::equals).count());
			linhas.add(reg("9900", tipo, String.valueOf(quantidade)));
		}
		// Block 9 holds the 9001 line, one 9900 per distinct type, the 9990 and the 9999, hence
		// distintos.size() + 3.
		linhas.add(reg("9990", String.valueOf(distintos.size() + 3)));
		linhas.add(reg("9999", String.valueOf(linhas.size() + 1)));
		Path arquivo = Files.write(trabalho.resolve("ecd-i020.txt"), (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));

		String saida = rodar(trabalho, arquivo);
		assertTrue(saida.contains("INCONSISTENCIAS []\nREGISTROS 0000=1 I010=1 I050=2 I155=1 J900=1 J930=1"), saida);
		assertTrue(saida.contains("CAMPO_ADICIONAL I250.COD_PROJ PROJ-ALFA PROJ-BETA\n"), saida);
		assertTrue(saida.contains("VALIDACAO valido=true estado=VALIDADA"), saida);
		assertFalse(saida.contains("FALHA"), saida);
	}

	/**
	 * O livro guardado (em edição) importado de novo, com o nome da empresa corrigido: os blocos vão para o mesmo
	 * banco e o master fica com os dados do arquivo importado, não com os do livro guardado antes.
	 */
	@Test
	void reimportaOLivroGuardadoEOMasterFicaComOArquivoNovo() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Path original = escrever(trabalho.resolve("ecd-original.txt"), "11222333000181", "500,00");
		Path corrigido = Files.writeString(trabalho.resolve("ecd-corrigida.txt"), Files.readString(original, StandardCharsets.ISO_8859_1)
				.replace("EMPRESA TESTE LTDA", "EMPRESA NOVA LTDA"), StandardCharsets.ISO_8859_1);

		String saida = rodar(trabalho, original, corrigido);
		String[] partes = saida.split("IMPORTADA ", -1);
		assertEquals(3, partes.length, saida);
		String bd = partes[1].substring(0, partes[1].indexOf('\n')).trim();
		// The reimport has to land in the same bd as the first import.
		assertTrue(partes[2].startsWith(bd + "\n"), saida);
		assertTrue(saida.contains("MASTER 11222333000181 EMPRESA NOVA LTDA estrutura=9005 estado=VALIDADA bd=" + bd), saida);
		assertTrue(saida.contains("MASTER_TOTAL 1"), saida);
		assertFalse(saida.contains("FALHA"), saida);
	}

	/**
	 * O programa num processo filho (ImportarEscrituracaoFilho) na pasta de trabalho, com a configuração de uma porta
	 * livre para o banco e o servidor de tabelas substituto, sobre os arquivos dados; a sua saída, terminado sem erro.
	 */
	private String rodar(Path trabalho, Path... arquivos) throws Exception {
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		// The socket is closed when the try ends, so the child process can bind the port it
		// reported.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(trabalho.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(trabalho.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidortabelas")), 0);
		Process filho = null;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			// The child uses this JVM and classpath, runs headless, and gets a user.home inside
			// the temp folder.
			List<String> comando = new ArrayList<>(List.of(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
					"-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(), "-Duser.home=" + Files.createDirectories(pasta.resolve("home")),
					"-cp", System.getProperty("java.class.path"), ImportarEscrituracaoFilho.class.getName()));
			for (Path arquivo : arquivos) {
				comando.add(arquivo.toString());
			}
			// stderr is merged into saida.txt, so stack traces and the test lines share one file.
			// It is read in ISO-8859-1, matching the child's file.encoding.
			filho = new ProcessBuilder(comando).directory(trabalho.toFile()).redirectErrorStream(true)
					.redirectOutput(trabalho.resolve("saida.txt").toFile()).start();
			// The output is read before the asserts so every failure message carries it.
			boolean terminou = filho.waitFor(240, TimeUnit.SECONDS);
			String saida = Files.readString(trabalho.resolve("saida.txt"), StandardCharsets.ISO_8859_1);
			assertTrue(terminou, saida);
			assertEquals(0, filho.exitValue(), saida);
			return saida;
		} finally {
			// Only runs when the wait timed out. Descendants such as the database server are
			// killed first, while the child still exists to find them.
			if (filho != null && filho.isAlive()) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			servidorTabelas.parar();
		}
	}

	/** Um arquivo da ECD de leiaute 9 (COD_VER_LC 9.00) de 2024, da empresa e com os débitos do I155 dados. */
	public static Path escrever(Path arquivo, String cnpj, String debitos) throws Exception {
		List<String> linhas = new ArrayList<>();
		linhas.add(reg("0000", "LECD", "01012024", "31122024", "EMPRESA TESTE LTDA", cnpj, "SP", "", "3550308", "", "",
				"0", "0", "0", "", "0", "0", "", "N", "N", "0", "0", ""));
		linhas.add(reg("0001", "0"));
		linhas.add(reg("0990", "3"));
		linhas.add(reg("I001", "0"));
		linhas.add(reg("I010", "G", "9.00"));
		linhas.add(reg("I030", "TERMO DE ABERTURA", "1", "DIARIO GERAL", "22", "EMPRESA TESTE LTDA", "35200000000", cnpj,
				"01012020", "", "SAO PAULO", "31122024"));
		linhas.add(reg("I050", "01012024", "01", "S", "1", "1", "", "ATIVO"));
		linhas.add(reg("I050", "01012024", "01", "A", "2", "1.01", "1", "CAIXA"));
		linhas.add(reg("I150", "01012024", "31122024"));
		// Balance fields: opening 1000,00 D, debits as given, credits 200,00, closing 1300,00 D.
		// The closing balance only agrees when the debits are 500,00.
		linhas.add(reg("I155", "1.01", "", "1000,00", "D", debitos, "200,00", "1300,00", "D"));
		linhas.add(reg("I990", "9"));
		linhas.add(reg("J001", "0"));
		linhas.add(reg("J900", "TERMO DE ENCERRAMENTO", "1", "DIARIO GERAL", "EMPRESA TESTE LTDA", "22", "01012024", "31122024"));
		linhas.add(reg("J930", "FULANO DE TAL", "11144477735", "CONTADOR", "900", "1SP000000O0", "fulano@exemplo.com.br",
				"1130000000", "SP", "SP/2024/000001", "31122025", "N"));
		linhas.add(reg("J990", "4"));
		linhas.add(reg("9001", "0"));
		String[] tipos = { "0000", "0001", "0990", "I001", "I010", "I030", "I050", "I150", "I155", "I990", "J001", "J900", "J930",
				"J990", "9001", "9900", "9990", "9999" };
		for (String tipo : tipos) {
			// I050 appears twice; the 9900 count is the number of types, 18; every other type
			// appears once.
			linhas.add(reg("9900", tipo, tipo.equals("I050") ? "2" : tipo.equals("9900") ? String.valueOf(tipos.length) : "1"));
		}
		// 18 types give 18 9900 lines; with 9001, 9990 and 9999 the block has 21 lines.
		linhas.add(reg("9990", String.valueOf(tipos.length + 3)));
		// The 9999 counts every line of the file, including itself, hence the +1.
		linhas.add(reg("9999", String.valueOf(linhas.size() + 1)));
		Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo;
	}

	private static String reg(String... campos) {
		return "|" + String.join("|", campos) + "|";
	}
}
