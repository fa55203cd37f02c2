package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import substitutos.servidortabelas.ServidorTabelas;

/**
 * Recuperar dados de uma ECD: o programa parte num processo filho (RecuperarDadosEcdFilho) com o seu banco,
 * importa uma ECF do lucro real e recupera pelo controle do diálogo uma ECD da mesma empresa assinada com um e-CNPJ de
 * teste (EntregaEscrituracaoTest.criarCertificado); a não assinada e a de outro CNPJ não são aceitas. Depois, a ECD de outra
 * empresa com mudança do plano de contas (C157 no segundo semestre).
 */
class RecuperarDadosEcdTest {

	@TempDir
	Path pasta;

	@Test
	void recuperaAEcdAssinadaNosBlocosCEJKL() throws Exception {
		// The child starts the Swing program and needs a display. Without one the test is skipped,
		// not failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/irpj.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 lets the system pick a free port. The socket closes when the block ends, so the
		// child's database can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		// The copy with the new port goes under the folder that becomes the child's working
		// directory.
		try (OutputStream saida = Files.newOutputStream(pasta.resolve("configuracoes/irpj.properties"))) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pasta.resolve("home"));
		File ecnpj = pasta.resolve("ecnpj.p12").toFile();
		// The certificate carries the ECF's CNPJ, 11222333000181, which the accepted ECD also has.
		// The ECD with another CNPJ must fail the basic conditions against it.
		EntregaEscrituracaoTest.criarCertificado(ecnpj, "11222333000181");
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidor-tabelas")), 0);
		String texto;
		boolean terminou;
		try {
			File log = pasta.resolve("saida.txt").toFile();
			// The child writes in ISO-8859-1, the charset the log is read back with. Errors go to
			// the same log, so stack traces sit beside the marker lines.
			Process filho = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1",
					"-Duser.home=" + pasta.resolve("home"), "-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(), "-cp",
					System.getProperty("java.class.path"), RecuperarDadosEcdFilho.class.getName(), ecnpj.toString(), EntregaEscrituracaoTest.SENHA)
					.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
			// On timeout the descendants are killed before the child itself, since once the child
			// is gone its descendants can no longer be reached through it.
			terminou = filho.waitFor(240, TimeUnit.SECONDS);
			if (!terminou) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			// The log is read even after a timeout, so the failure message shows whatever the
			// child printed.
			texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		} finally {
			// This runs even if the child cannot start, so the table server never outlives the
			// test.
			servidorTabelas.parar();
		}
		System.out.println(texto);
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		assertTrue(texto.lines().noneMatch(l -> l.startsWith("EXCECAO")), texto);

		// A ECD não assinada é recusada com a mensagem do programa; a de outro CNPJ não atende às condições básicas.
		assertTrue(texto.contains("ECD ecd-nao-assinada.txt NENHUM condicoes true aviso Esta ECD não pode ser recuperada por não estar assinada."), texto);
		assertTrue(texto.contains("ECD ecd-outro-cnpj.txt ASSINADA condicoes false"), texto);
		// A ECD do leiaute 3, com o 0000 de 18 campos, é lida e listada como as outras.
		assertTrue(texto.contains("ECD ecd-leiaute3.txt NENHUM condicoes true aviso Esta ECD não pode ser recuperada por não estar assinada."), texto);
		// An empty warning ends the line right after "aviso ", so either line ending is accepted.
		assertTrue(texto.contains("ECD ecd-2025.txt ASSINADA condicoes true aviso \n") || texto.contains("ECD ecd-2025.txt ASSINADA condicoes true aviso \r\n"), texto);
		// Bloco C: o C040 da ECD (CNPJ, livro, leiaute) e o bloco I lido como C.
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("LINHA C040|") && l.endsWith("|01012025|31122025|0|11222333000181|1|53200000000|LIVRO DIARIO|9.00|G|N|0|0|0|1|")), texto);
		assertTrue(texto.contains("LINHA C155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|17|"), texto);
		// Bloco E, nos dois períodos (A00 e A12) do lucro real anual com balanço em dezembro.
		assertEquals(2, texto.lines().filter(l -> l.equals("LINHA E155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|")).count(), texto);
		assertEquals(2, texto.lines().filter(l -> l.equals("LINHA E355|3.01|CC1|800,00|C|")).count(), texto);
		// A conta sem natureza: inconsistência da ECD (a escrituração não fica válida), os dados replicados assim mesmo.
		assertTrue(texto.contains("VALIDO false"), texto);
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("INCONSISTENCIA_ECD ") && l.contains(" MSG_CONTA_PATRIMONIAL_SEM_NATUREZA C155 |C155|1.09|")), texto);
		// The account without nature must be the only inconsistency reported.
		assertEquals(1, texto.lines().filter(l -> l.startsWith("INCONSISTENCIA_ECD ")).count(), texto);
		// Preenchimento automático: plano de contas (J050, J051 com o centro de custos), saldos e mapeamento (K155/K156,
		// K355/K356) e o balanço e a DRE (L100/L300) com os saldos da ECD.
		assertTrue(texto.contains("LINHA J050|01012020|01|A|2|1.01|1|CAIXA|"), texto);
		assertTrue(texto.contains("LINHA J051|CC1|1.01|"), texto);
		assertTrue(texto.contains("LINHA J100|01012020|CC1|ADMINISTRACAO|"), texto);
		assertTrue(texto.contains("LINHA K155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|"), texto);
		assertTrue(texto.contains("LINHA K156|1.01|1000,00|D|700,00|500,00|1200,00|D|"), texto);
		assertTrue(texto.contains("LINHA K356|3.01|300,00|D|"), texto);
		assertTrue(texto.contains("LINHA L100|1.01|CAIXA|A|2|01|1|1000,00|D|700,00|500,00|1200,00|D|"), texto);
		assertTrue(texto.contains("LINHA L300|3.01|RECEITAS|A|2|04|3|500,00|C|"), texto);

		// Mudança do plano de contas: o saldo inicial e o movimento da conta antiga (1.01.01) passam à nova (1.01) pelas
		// proporções do C157; a ECD sem inconsistências deixa a escrituração válida.
		assertTrue(texto.contains("MUDANCA C157|1.01.01|CC1|1200,00|D|"), texto);
		// The new account's balance is an initial 1000,00 D plus 700,00 of debits minus 200,00 of
		// credits, giving a final 1500,00 D. With the first ECD's 500,00 of credits it came to
		// 1200,00.
		assertEquals(2, texto.lines().filter(l -> l.equals("MUDANCA E155|1.01|CC1|1000,00|D|700,00|200,00|1500,00|D|")).count(), texto);
		assertTrue(texto.lines().noneMatch(l -> l.startsWith("MUDANCA E155|1.01.01|")), texto);
		assertTrue(texto.contains("MUDANCA E355|3.01|CC1|800,00|C|"), texto);
		assertTrue(texto.contains("VALIDO true"), texto);
		assertTrue(texto.contains("MUDANCA L100|1.01|CAIXA|A|2|01|1|1000,00|D|700,00|200,00|1500,00|D|"), texto);
	}
}
