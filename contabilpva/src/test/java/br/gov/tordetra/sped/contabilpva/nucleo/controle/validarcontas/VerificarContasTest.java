/*
 * Writes two minimal ECD ledgers byte by byte: an auxiliary one and a summarized one. The
 * summarized ledger's I012 carries the uppercase hex SHA-1 of the auxiliary's exact bytes, so the
 * auxiliary must be built first and written unchanged. The test gives the child a config copy with
 * a free database port and runs VerificarContasFilho in a fresh JVM inside the temp folder. It
 * then asserts on the tagged lines that process prints.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * No programa partido (VerificarContasFilho): um livro resumido (I010 R) cujo I012 aponta um livro
 * auxiliar (hash do arquivo) e cujo I015 traz a conta 1.01; o auxiliar (I010 A) traz no seu I015 as contas
 * 1.01 e 1.02. Verificadas as contas, a 1.02 é apontada como ausente da resumida, o auxiliar fica
 * inválido e o relatório do resultado a lista; com o auxiliar importado, a verificação no banco dele aponta o mesmo.
 */
public class VerificarContasTest {

	@TempDir
	Path pasta;

	@Test
	void apontaAContaDoAuxiliarQueAResumidaNaoTem() throws Exception {
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		// Binding port 0 gets a free port from the OS. The socket is closed before the child
		// starts, so the child's database can take that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		// The copy is written into the temp folder, which is the child's working directory.
		try (OutputStream saida = new FileOutputStream(pasta.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		// The auxiliary's own I012 points back to book number 5 with an empty hash field.
		byte[] auxiliar = livro("A", "2", "DIARIO AUXILIAR DE CLIENTES", List.of(List.of("I012", "5", "DIARIO RESUMIDO", "1", ""),
				List.of("I015", "1.01"), List.of("I015", "1.02")));
		StringBuilder hash = new StringBuilder();
		// Each byte becomes two uppercase hex digits, for example 0x0a gives "0A", which is the
		// same string the report line asserted below contains.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(auxiliar)) {
			hash.append(String.format("%02X", b));
		}
		byte[] resumida = livro("R", "5", "DIARIO RESUMIDO", List.of(List.of("I012", "2", "DIARIO AUXILIAR DE CLIENTES", "1", hash.toString()),
				List.of("I015", "1.01")));
		Path arquivoAuxiliar = Files.write(pasta.resolve("auxiliar.txt"), auxiliar);
		Path arquivoResumida = Files.write(pasta.resolve("resumida.txt"), resumida);

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pasta.resolve("saida.txt").toFile();
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
				"-Duser.home=" + Files.createDirectories(pasta.resolve("home")), "-cp", System.getProperty("java.class.path"),
				VerificarContasFilho.class.getName(), arquivoResumida.toString(), arquivoAuxiliar.toString())
				.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		// After 300 seconds the child and its descendants are killed. The log is still read, so
		// the assertions fail showing whatever was printed.
		if (!processo.waitFor(300, TimeUnit.SECONDS)) {
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(saida.contains("VALIDADA PARCIALMENTE_VALIDADA"), saida);
		assertTrue(saida.contains("AUXILIAR 1 2 DIARIO AUXILIAR DE CLIENTES false"), saida);
		assertTrue(saida.contains("INCONSISTENCIA |I015|1.02| Conta informada na escrituração auxiliar não"), saida);
		// 1.01 appears in both ledgers' I015, so it must not be flagged. Only 1.02, present just
		// in the auxiliary, is.
		assertTrue(!saida.contains("INCONSISTENCIA |I015|1.01|") && saida.contains("AUXILIAR_VALIDA false"), saida);
		assertTrue(saida.contains("NO_BANCO true |I015|1.02| Conta informada na escrituração auxiliar não")
				&& !saida.contains("NO_BANCO true |I015|1.01|"), saida);
		assertTrue(saida.contains("|Livro Auxiliar: " + hash + " - 2 - DIARIO AUXILIAR DE CLIENTES|") && saida.contains("|COD_CTA_RES|"), saida);
	}

	/** Um livro de 2024 da empresa de teste com os registros do bloco I dados (entre I010 e I030), com os totais. */
	private static byte[] livro(String forma, String numeroOrdem, String natureza, List<List<String>> registrosI) {
		List<List<String>> linhas = new ArrayList<>();
		linhas.add(List.of("0000", "LECD", "01012024", "31122024", "EMPRESA TESTE LTDA", "33444555000181", "SP", "", "3550308", "", "", "0",
				"0", "0", "", "0", "0", "", "N", "N", "0", "0", ""));
		linhas.add(List.of("0001", "0"));
		linhas.add(List.of("0990", "3"));
		linhas.add(List.of("I001", "0"));
		linhas.add(List.of("I010", forma, "9.00"));
		linhas.addAll(registrosI);
		linhas.add(List.of("I030", "TERMO DE ABERTURA", numeroOrdem, natureza, "22", "EMPRESA TESTE LTDA", "35200000000", "33444555000181",
				"01012020", "", "SAO PAULO", "31122024"));
		linhas.add(List.of("I050", "01012024", "01", "S", "1", "1", "", "ATIVO"));
		linhas.add(List.of("I050", "01012024", "01", "A", "2", "1.01", "1", "CAIXA"));
		linhas.add(List.of("I150", "01012024", "31122024"));
		linhas.add(List.of("I155", "1.01", "", "1000,00", "D", "500,00", "200,00", "1300,00", "D"));
		// Eight bank lines besides the given ones: I001, I010, I030, two I050, I150, I155 and I990
		// itself. With two given registers this gives 10.
		linhas.add(List.of("I990", String.valueOf(registrosI.size() + 8)));
		linhas.add(List.of("J001", "0"));
		linhas.add(List.of("J900", "TERMO DE ENCERRAMENTO", numeroOrdem, natureza, "EMPRESA TESTE LTDA", "22", "01012024", "31122024"));
		linhas.add(List.of("J930", "FULANO DE TAL", "11144477735", "CONTADOR", "900", "1SP000000O0", "fulano@exemplo.com.br", "1130000000",
				"SP", "SP/2024/000001", "31122025", "N"));
		linhas.add(List.of("J930", "RESPONSAVEL TESTE", "52998224725", "ADMINISTRADOR", "205", "", "resp@exemplo.com.br", "1130000001", "",
				"", "", "S"));
		linhas.add(List.of("J990", "5"));
		linhas.add(List.of("9001", "0"));
		// Counts lines per register type, in first-seen order.
		Map<String, Integer> quantidades = new LinkedHashMap<>();
		for (List<String> linha : linhas) {
			quantidades.merge(linha.get(0), 1, Integer::sum);
		}
		// The 9900 type counts one line per type already seen, plus its own 9900, 9990 and 9999
		// entries. For the summarized ledger, 17 types give 20.
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((tipo, n) -> linhas.add(List.of("9900", tipo, String.valueOf(n))));
		// Block 9 lines: one 9900 per entry, plus 9001, 9990 and 9999. With 20 entries that is 23.
		linhas.add(List.of("9990", String.valueOf(quantidades.size() + 3)));
		// Total lines including this one. The summarized ledger has 19 data lines, 20 lines of
		// 9900 and one 9990, so it is 41.
		linhas.add(List.of("9999", String.valueOf(linhas.size() + 1)));
		StringBuilder texto = new StringBuilder();
		for (List<String> linha : linhas) {
			// Each register is written pipe-delimited and CRLF-terminated, then encoded in
			// ISO-8859-1, and the SHA-1 is taken over those bytes.
			texto.append('|').append(String.join("|", linha)).append("|\r\n");
		}
		return texto.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
