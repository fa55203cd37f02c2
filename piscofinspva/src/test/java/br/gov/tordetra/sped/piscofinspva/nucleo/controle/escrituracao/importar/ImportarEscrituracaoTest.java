package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Importar um arquivo da EFD-Contribuições. O programa parte (PgdApp, processo filho, pasta
 * de trabalho temporária, servidor de banco próprio) e importa pelo serviço da ação: o arquivo
 * válido (leiaute 7003) vai para um banco próprio e fica listado no master como IMPORTADA; o mesmo
 * arquivo de novo pede para substituir (recusado: nada muda); um arquivo com erro (dígito do CNPJ
 * de C010) não é importado: o relatório da importação do programa é exibido sobre as
 * inconsistências gravadas e o banco é removido.
 * Validar: um terceiro arquivo (março) é importado e validado agora (sim): sem pendências,
 * fica GERADA_PARA_ENTREGA com os metadados da validação, e o relatório de pendências é pedido
 * sobre o resultado gravado (sucesso); a de janeiro, com o CNPJ do C010 trocado no banco, é validada
 * pelo serviço da ação "validarEscrituracao": volta à edição, com as pendências (erro) gravadas.
 * Exportar / gerar o arquivo para entrega (IControleExportarEscrituracao): a de março,
 * validada, é escrita do banco num arquivo com as linhas do importado, na ordem; gerada para entrega,
 * o master aponta o novo arquivo (tamanho, hash); exportá-la sobre o próprio arquivo vinculado é
 * recusado. A de janeiro, em edição, com os 9900/9999 gravados estragados: os totalizadores são
 * gerados de novo e o arquivo sai com as contagens certas.
 */
class ImportarEscrituracaoTest {

	@TempDir
	Path pastaTrabalho;

	/** O arquivo, com os encerramentos de bloco, os 9900 e o 9999 contados das linhas dadas. */
	static String arquivo(String... linhas) {
		// Each line must start with a pipe and a four-character record code. Lines of one block
		// must be contiguous, or that block gets two closings and a summed count. With no lines at
		// all, the closing reads "null990". Lines of block 9 would clash with the ones generated
		// here.
		List<String> corpo = new ArrayList<>(Arrays.asList(linhas));
		Map<String, Integer> porTipo = new LinkedHashMap<>();
		List<String> saida = new ArrayList<>();
		String blocoAtual = null;
		int linhasBloco = 0;
		for (String linha : corpo) {
			String reg = linha.substring(1, 5);
			String bloco = reg.substring(0, 1);
			if (blocoAtual != null && !bloco.equals(blocoAtual)) {
				// The closing count includes the closing line itself. Block 0 of the fixture has
				// 0000, 0001, 0110 and 0140, so 0990 is 5.
				saida.add("|" + blocoAtual + "990|" + (linhasBloco + 1) + "|");
				porTipo.merge(blocoAtual + "990", 1, Integer::sum);
				linhasBloco = 0;
			}
			blocoAtual = bloco;
			saida.add(linha);
			porTipo.merge(reg, 1, Integer::sum);
			linhasBloco++;
		}
		saida.add("|" + blocoAtual + "990|" + (linhasBloco + 1) + "|");
		porTipo.merge(blocoAtual + "990", 1, Integer::sum);
		List<String> bloco9 = new ArrayList<>();
		bloco9.add("|9001|0|");
		porTipo.put("9001", 1);
		porTipo.put("9990", 1);
		porTipo.put("9999", 1);
		// The +1 counts the 9900 entry itself, which is not in the map yet. For escrituracao: 28
		// record types from the lines and closings, plus 9001, 9990 and 9999, make 31, so 9900 is
		// 32.
		int qtd9900 = porTipo.size() + 1;
		porTipo.put("9900", qtd9900);
		for (Map.Entry<String, Integer> e : porTipo.entrySet()) {
			bloco9.add("|9900|" + e.getKey() + "|" + e.getValue() + "|");
		}
		// Counts 9001 and the 9900 lines already in bloco9, plus this 9990 and the 9999 still to
		// come. For the fixture that is 1 + 32 + 2 = 35.
		bloco9.add("|9990|" + (bloco9.size() + 2) + "|");
		saida.addAll(bloco9);
		// The total line count includes the 9999 itself. The fixture has 28 lines in blocks 0 to 1
		// and 35 in block 9, so 63.
		saida.add("|9999|" + (saida.size() + 1) + "|");
		// Every line, the last included, ends in CRLF. split("\r\n") drops the trailing empty
		// piece, so the result compares equal to readAllLines.
		return saida.stream().map(l -> l + "\r\n").collect(Collectors.joining());
	}

	static String escrituracao(String inicio, String fim, String cnpjEstabelecimento) {
		return arquivo(
				"|0000|006|0|||" + inicio + "|" + fim + "|Empresa Ação Teste Ltda|11222333000181|DF|5300108||00|0|",
				"|0001|0|",
				"|0110|1|1|1||",
				"|0140||Empresa Ação Teste Ltda|11222333000181|DF||5300108|||",
				"|A001|1|",
				"|C001|0|",
				"|C010|" + cnpjEstabelecimento + "|2|",
				"|C100|1|0||55|00|1|123||15012024|15012024|1000,00|0|0|0|1000,00|9|0|0|0|0|0|0|0|0|16,50|76,00|0|0|",
				"|C170|1|P001||10|UN|1000,00|0|0|000|5102||0|0|0|0|0|0|0|||0|0|0|01|1000,00|1,6500|||16,50|01|1000,00|7,6000|||76,00||",
				"|D001|1|",
				"|F001|1|",
				"|I001|1|",
				"|M001|0|",
				"|M200|16,50|0|0|16,50|0|0|16,50|0|0|0|0|16,50|",
				"|M210|01|1000,00|1000,00|0|0|1000,00|1,6500|||16,50|0|0|0|0|16,50|",
				"|M600|76,00|0|0|76,00|0|0|76,00|0|0|0|0|76,00|",
				"|M610|01|1000,00|1000,00|0|0|1000,00|7,6000|||76,00|0|0|0|0|76,00|",
				"|P001|1|",
				"|1001|1|");
	}

	@Test
	void importaOArquivoValidoERecusaOArquivoComErro() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");

		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedpiscofins.properties")) {
			configuracoes.load(entrada);
		}
		// The socket closes at the end of the block, so the port is free for the child's database
		// server once written to the configuration.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		// The child runs with pastaTrabalho as working directory, so this copy sits at the
		// relative path configuracoes/spedpiscofins.properties.
		try (OutputStream saida = new FileOutputStream(pastaTrabalho.resolve("configuracoes/spedpiscofins.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pastaTrabalho.resolve("home"));
		Path valido = pastaTrabalho.resolve("efd_janeiro.txt");
		Files.write(valido, escrituracao("01012024", "31012024", "11222333000181").getBytes(StandardCharsets.ISO_8859_1));
		Path comErro = pastaTrabalho.resolve("efd_fevereiro.txt");
		// 2024 is a leap year, so 29 February is a valid date and only the C010 CNPJ sets this
		// file apart.
		Files.write(comErro, escrituracao("01022024", "29022024", "11222333000100").getBytes(StandardCharsets.ISO_8859_1));
		Path marco = pastaTrabalho.resolve("efd_marco.txt");
		Files.write(marco, escrituracao("01032024", "31032024", "11222333000181").getBytes(StandardCharsets.ISO_8859_1));

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pastaTrabalho.resolve("saida.txt").toFile();
		// user.home and the working directory point into the temporary folder, so the child's
		// files and databases go away with it. file.encoding matches the ISO-8859-1 bytes of the
		// fixtures and of the log read below.
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1",
				"-Duser.home=" + pastaTrabalho.resolve("home"), "-cp", System.getProperty("java.class.path"),
				ImportarEscrituracaoFilho.class.getName(), valido.toString(), comErro.toString(), marco.toString(),
				pastaTrabalho.resolve("exportada.txt").toString(), pastaTrabalho.resolve("exportada_em_edicao.txt").toString())
				.directory(pastaTrabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		boolean terminou = processo.waitFor(300, TimeUnit.SECONDS);
		if (!terminou) {
			// Descendants are killed first, because once the child is gone its database server is
			// no longer reached through descendants().
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);

		assertTrue(terminou, "o programa não terminou:\n" + saida);
		assertFalse(saida.contains("FALHA"), saida);
		// válido: importado, sem validar agora (recusado)
		assertTrue(saida.contains("IMPORTACAO VALIDO IMPORTADA Empresa Ação Teste Ltda"), saida);
		assertTrue(saida.contains("INTERACAO VALIDO CONFIRMAR VALIDAR"), saida);
		// de novo: pede para substituir a existente; recusado
		assertTrue(saida.contains("INTERACAO REPETIDO CONFIRMAR SUBSTITUIR"), saida);
		assertTrue(saida.contains("IMPORTACAO REPETIDO null"), saida);
		// com erro: não importado, relatório do programa sobre as inconsistências gravadas (2 = erro)
		assertTrue(saida.contains("IMPORTACAO COM_ERRO null"), saida);
		assertTrue(saida.contains("INTERACAO COM_ERRO RESULTADO_GRAVADO 2"), saida);
		assertTrue(saida.contains("INTERACAO COM_ERRO RELATORIO_IMPORTACAO true"), saida);
		// Validar agora após importar (sim): sem pendências, pronta para entrega, metadados gravados
		assertTrue(saida.contains("INTERACAO VALIDAR CONFIRMAR VALIDAR"), saida);
		assertTrue(saida.contains("INTERACAO VALIDAR CONFIRMAR_TABELAS"), saida);
		assertTrue(saida.contains("IMPORTACAO VALIDAR GERADA_PARA_ENTREGA Empresa Ação Teste Ltda"), saida);
		assertTrue(saida.contains("<tabelaExterna>SPEDPISCOFINS_CFOP</tabelaExterna>"), saida);
		assertTrue(saida.contains("INTERACAO VALIDAR RELATORIO_INTEGRADO GERADA_PARA_ENTREGA false 0"), saida);
		// Erro: o C010 alterado no banco; a validação a devolve à edição com o erro gravado
		assertTrue(saida.contains("VALIDACAO COM_ERRO false EM_EDICAO"), saida);
		assertTrue(saida.contains("INTERACAO VALIDACAO_COM_ERRO RELATORIO_INTEGRADO EM_EDICAO false 2"), saida);
		// Exportar a validada: o arquivo gerado do banco tem as linhas do importado, na ordem,
		// com os encerramentos de bloco, os 9900 e o 9999 certos; sobre o arquivo vinculado, recusada
		assertTrue(saida.contains("EXPORTACAO HASH true"), saida);
		assertEquals(Files.readAllLines(marco, StandardCharsets.ISO_8859_1),
				Files.readAllLines(pastaTrabalho.resolve("exportada.txt"), StandardCharsets.ISO_8859_1), saida);
		assertTrue(saida.contains("EXPORTACAO VINCULADO " + marco), saida);
		assertTrue(saida.contains("EXPORTACAO SOBRE_VINCULADO recusada Não foi possível exportar a escrituração. O arquivo vinculado não pode ser substituido."), saida);
		// The refused export must leave the linked file byte for byte as written.
		assertEquals(escrituracao("01032024", "31032024", "11222333000181"), new String(Files.readAllBytes(marco), StandardCharsets.ISO_8859_1));
		Path entrega = pastaTrabalho.resolve("exportada_entrega.txt");
		assertTrue(saida.contains("ENTREGA GERADA_PARA_ENTREGA " + entrega + " " + Files.size(marco) + " true"), saida);
		assertEquals(Files.readAllLines(marco, StandardCharsets.ISO_8859_1), Files.readAllLines(entrega, StandardCharsets.ISO_8859_1), saida);
		// a em edição, fora de sincronia: 9900/9999 gravados estragados, gerados de novo na exportação
		assertTrue(saida.contains("EXPORTACAO EM_EDICAO GRAVADO 9999 1"), saida);
		assertTrue(saida.contains("EXPORTACAO EM_EDICAO HASH true EM_EDICAO"), saida);
		// This is the January file with the C010 CNPJ changed in the database. The closings and
		// 9900/9999 counts come from arquivo, so the regenerated totals must match them exactly.
		assertEquals(Arrays.asList(escrituracao("01012024", "31012024", "11222333000100").split("\r\n")),
				Files.readAllLines(pastaTrabalho.resolve("exportada_em_edicao.txt"), StandardCharsets.ISO_8859_1), saida);
		// o master lista as duas importadas, com os registros no seu banco
		List<String> master = Arrays.stream(saida.split("\\R")).filter(l -> l.startsWith("MASTER ")).collect(Collectors.toList());
		assertEquals(2, master.size(), saida);
		// There are only two rows, since the rejected file and the refused replacement add none.
		// January comes first, back in edition after the failed validation.
		assertTrue(master.get(0).startsWith("MASTER 11222333000181 EM_EDICAO 7003 bd"), saida);
		assertTrue(master.get(1).startsWith("MASTER 11222333000181 GERADA_PARA_ENTREGA 7003 bd"), saida);
		assertTrue(saida.contains("PENDENCIAS EM_EDICAO 2"), saida);
		assertTrue(saida.contains("PENDENCIAS GERADA_PARA_ENTREGA 0"), saida);
		assertTrue(saida.contains("REGISTROS 0000 1"), saida);
		assertTrue(saida.contains("REGISTROS C170 1"), saida);
		assertTrue(saida.contains("REGISTROS M210 1"), saida);
		assertTrue(saida.contains("NOME Empresa Ação Teste Ltda"), saida);
		// Reached only after the process has ended, since assertTrue(terminou) fails first and
		// exitValue throws on a running process.
		assertEquals(0, processo.exitValue(), saida);
		// o banco da importação recusada foi removido: só master, tabelas e os das válidas
		List<String> nomesBD = master.stream().map(m -> m.substring(m.lastIndexOf(' ') + 1)).sorted().collect(Collectors.toList());
		try (var pastas = Files.list(pastaTrabalho.resolve("mysql/data"))) {
			List<String> bancos = pastas.filter(Files::isDirectory).map(p -> p.getFileName().toString())
					.filter(n -> n.startsWith("bd")).collect(Collectors.toList());
			assertEquals(nomesBD, bancos.stream().sorted().collect(Collectors.toList()), saida);
		}
	}
}
