/*
 * Runs the program in a separate JVM from a temporary working folder and checks, from the child's
 * combined output, that it starts, shows its main window, brings up its database server and exits
 * cleanly through Sair. The test gives the child a properties file holding a free port and a home
 * folder of its own, starts PgdAppFilho there, and waits for it to end. It then looks for the
 * markers that PgdAppFilho prints and scans /proc to confirm that no server process still names
 * this folder's mysql/data.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd;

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
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O programa parte pelas suas classes de início (PgdApp, num processo filho, numa pasta de
 * trabalho temporária), sobe o seu servidor de banco, mostra a janela principal e sai pelo item
 * Sair, que encerra o servidor.
 */
class PgdAppInicioTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void partePelaJanelaPrincipalESaiEncerrandoOBanco() throws Exception {
		// The child opens Swing windows, so without a display the test is skipped rather than
		// failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");

		// A porta do banco: uma livre, nas configurações da pasta de trabalho.
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedpiscofins.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 lets the system choose a free port; the socket is closed before the child starts,
		// so the port is free again for the database.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		// Written under the child's working directory, at the same relative path as the classpath
		// resource it was loaded from.
		try (OutputStream saida = new FileOutputStream(pastaTrabalho.resolve("configuracoes/spedpiscofins.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pastaTrabalho.resolve("home"));

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pastaTrabalho.resolve("saida.txt").toFile();
		// Standard error is merged into the same log, so stack traces show up in the assertion
		// messages; the log is read back as ISO-8859-1 to match the child's file.encoding.
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1",
				"-Duser.home=" + pastaTrabalho.resolve("home"), "-cp", System.getProperty("java.class.path"),
				PgdAppFilho.class.getName())
				.directory(pastaTrabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		// 240 s covers the child's own limits: up to 30 s for the window plus 120 s after clicking
		// Sair, i.e. 150 s, plus startup time.
		boolean terminou = processo.waitFor(240, TimeUnit.SECONDS);
		if (!terminou) {
			// Descendants are killed first, because destroying only the JVM would leave any
			// process it started still running.
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);

		assertTrue(terminou, "o programa não terminou:\n" + saida);
		assertTrue(saida.contains("JANELA_PRINCIPAL_VISIVEL"), saida);
		assertTrue(saida.contains("MENUS 4"), saida);
		assertTrue(saida.contains("SGBD_NO_AR"), saida);
		// Sem escrituração aberta (Menu.configurarMenusNoStatusInicialDaAplicacao, pelas posições do XML).
		assertTrue(saida.contains("DESABILITADOS [editarEscrituracao] [apurarImposto] [gerarBlocoI] [fecharEscrituracao] [exportarRegistroCsv]"), saida);
		assertTrue(saida.contains("SAINDO PELO ITEM Sair"), saida);
		// The child exits with 3 when the window never shows and with 4 when it is still alive 120
		// s after Sair, so 0 means the program ended on its own.
		assertEquals(0, processo.exitValue(), saida);
		assertTrue(Files.isDirectory(pastaTrabalho.resolve("mysql/data/master")), saida);
		assertFalse(servidorNoAr(), "o servidor de banco continua no ar depois de Sair");
	}

	/**
	 * Polls every 500 ms for up to 20 s. It returns false as soon as one scan finds no server, and
	 * true only if every scan in that time found one.
	 */
	private boolean servidorNoAr() throws Exception {
		// O servidor pode levar um instante para sair depois do encerramento.
		long limite = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < limite) {
			if (!servidorDaPastaNoAr()) {
				return false;
			}
			Thread.sleep(500);
		}
		return true;
	}

	private boolean servidorDaPastaNoAr() throws Exception {
		String pastaDados = pastaTrabalho.resolve("mysql/data").toAbsolutePath().toString();
		try (var processos = Files.list(Path.of("/proc"))) {
			return processos.anyMatch(p -> {
				try {
					String linha = new String(Files.readAllBytes(p.resolve("cmdline")), StandardCharsets.UTF_8).replace('\0', ' ');
					// Requiring both the server name and this test's absolute data path ignores
					// servers from other folders. Entries with no readable cmdline, such as plain
					// files or processes that have ended, count as no match.
					return (linha.contains("mariadbd") || linha.contains("mysqld")) && linha.contains(pastaDados);
				} catch (Exception e) {
					return false;
				}
			});
		}
	}
}
