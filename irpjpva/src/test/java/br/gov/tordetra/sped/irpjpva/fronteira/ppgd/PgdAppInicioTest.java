/*
 * Starts the full program in a separate JVM with its own temporary working folder, using
 * PgdAppFilho as the main class. It then checks, from that process's merged output, that the
 * window and menus appeared and that it exited with status 0. The test writes a configuration with
 * a free database port and starts a local table server whose URL goes to the child as a system
 * property. After the child ends, it waits for the database process whose pid the child reported
 * to stop. Last, it checks the database and table folders the program left behind.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.ppgd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import substitutos.servidortabelas.ServidorTabelas;

/**
 * O SPED ECF parte pelas suas classes de início (PgdApp, num processo filho, numa pasta de
 * trabalho nova, sob o display do Xvfb), inicia o seu servidor de banco, cria o master e o banco de
 * tabelas, carrega as tabelas dos pacotes que traz, consulta o substituto do servidor de tabelas,
 * mostra a janela principal, e a saída pelo menu encerra o servidor.
 */
class PgdAppInicioTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void partePelaJanelaPrincipalESaiEncerrandoOBanco() throws Exception {
		// Skipped, not failed, when there is no display, since the child opens Swing windows.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");

		// A porta do banco: uma livre, nas configurações da pasta de trabalho.
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/irpj.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 makes the system choose a free port; the socket is closed at once so the child's
		// database can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		try (OutputStream saida = Files.newOutputStream(pastaTrabalho.resolve("configuracoes/irpj.properties"))) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pastaTrabalho.resolve("home"));
		Path pastaServidorTabelas = Files.createDirectories(pastaTrabalho.resolve("servidor-tabelas"));

		// Port 0 again; the server is stopped in the finally block whatever the outcome.
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(pastaServidorTabelas, 0);
		try {
			List<String> comando = new ArrayList<>();
			comando.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
			comando.add("-Dfile.encoding=ISO-8859-1");
			// Points the child's user.home at a folder inside the temporary folder.
			comando.add("-Duser.home=" + pastaTrabalho.resolve("home"));
			comando.add("-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl());
			comando.add("-cp");
			comando.add(System.getProperty("java.class.path"));
			comando.add(PgdAppFilho.class.getName());
			File log = pastaTrabalho.resolve("saida-filho.txt").toFile();
			// The working directory makes the child's relative paths (configuracoes, mysql/data,
			// tabelas) resolve inside the temporary folder; stderr goes into the same log.
			Process filho = new ProcessBuilder(comando).directory(pastaTrabalho.toFile()).redirectErrorStream(true)
					.redirectOutput(log).start();
			boolean terminou = filho.waitFor(240, TimeUnit.SECONDS);
			// On a timeout the descendants, such as the database server, are killed first, then
			// the child itself.
			if (!terminou) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			// Read with the same charset the child was told to use, so accented text in the log
			// decodes correctly.
			String texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);

			// Checked before exitValue, which throws while the process has not yet ended, so a
			// timeout is reported together with the log.
			assertTrue(terminou, "o programa não terminou:\n" + texto);
			assertEquals(0, filho.exitValue(), texto);
			assertTrue(texto.contains("JANELA_PRINCIPAL SPED ECF"), texto);
			assertTrue(texto.contains("menus 3"), texto);
			assertTrue(texto.contains("SAIR Sair sair"), texto);

			Optional<String> linhaServidor = texto.lines().filter(l -> l.startsWith("SERVIDOR_BANCO ")).findFirst();
			assertTrue(linhaServidor.isPresent(), texto);
			// PgdAppFilho prints -1 when no database process matched, which the next assertion
			// turns into a failure.
			long pid = Long.parseLong(linhaServidor.get().substring("SERVIDOR_BANCO ".length()).trim());
			assertTrue(pid > 0, "o servidor de banco não estava no ar com a janela:\n" + texto);
			long limite = System.currentTimeMillis() + 20000;
			// Polls every 300 ms for up to 20 s, because the server may exit after the child does;
			// a pid with no handle counts as ended.
			while (ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false) && System.currentTimeMillis() < limite) {
				Thread.sleep(300);
			}
			assertFalse(ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false),
					"o servidor de banco continua no ar depois de Sair:\n" + texto);

			// Relative paths here match the child's working directory, so these are the folders
			// the program itself created.
			assertTrue(Files.isDirectory(pastaTrabalho.resolve("mysql/data/master")), "sem o banco master");
			assertTrue(Files.isDirectory(pastaTrabalho.resolve("mysql/data/tabelas")), "sem o banco de tabelas");
			assertTrue(Files.isRegularFile(pastaTrabalho.resolve("tabelas/SPEDECF_LOCAL/SPEDECF_VERSAO.txt")),
					"as tabelas que o programa traz não foram instaladas");
		} finally {
			servidorTabelas.parar();
		}
	}
}
