/*
 * Runs PgdAppProcessoFilho in a separate JVM whose working directory is the temporary folder, with
 * its standard output and error sent to one file. After the child ends, the test reads that file
 * and checks the markers the child printed: the main window title, the menu count and a
 * SERVIDOR_BANCO line with a database server pid. It then checks that this pid is no longer alive
 * and that the master database folder and the settings file were created in the working directory.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.ppgd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O programa parte pelas suas classes de início (PgdApp, num processo filho, numa pasta de
 * trabalho nova, sob o display do Xvfb), inicia o seu servidor de banco, cria o master, carrega as
 * tabelas, mostra a janela principal, e a saída pelo menu encerra o servidor.
 */
public class PgdAppPartidaTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	public void partePelaJanelaPrincipalESaiEncerrandoOBanco() throws Exception {
		List<String> comando = new ArrayList<>();
		// The child uses the same Java runtime and classpath as the test, so it can load
		// PgdAppProcessoFilho and the program's classes.
		comando.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
		// This matches the ISO_8859_1 decoding of the output file further down.
		comando.add("-Dfile.encoding=ISO-8859-1");
		comando.add("-cp");
		comando.add(System.getProperty("java.class.path"));
		comando.add(PgdAppProcessoFilho.class.getName());
		File saida = pastaTrabalho.resolve("saida-filho.txt").toFile();
		// Relative paths such as mysql/data resolve inside the temporary folder, and merging
		// stderr puts any stack trace into the assertion messages.
		Process filho = new ProcessBuilder(comando).directory(pastaTrabalho.toFile()).redirectErrorStream(true)
				.redirectOutput(saida).start();
		// On timeout the child is stopped, given 30 s, then force-killed; terminou stays false, so
		// the first assertion fails and shows the output.
		boolean terminou = filho.waitFor(240, TimeUnit.SECONDS);
		if (!terminou) {
			filho.destroy();
			filho.waitFor(30, TimeUnit.SECONDS);
			filho.destroyForcibly();
		}
		String texto = Files.readString(saida.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		// The child exits with 3 or 4 when it fails, so 0 means it left through the Sair item.
		assertEquals(0, filho.exitValue(), texto);
		assertTrue(texto.contains("JANELA_PRINCIPAL SPED Fiscal"), texto);
		assertTrue(texto.contains("menus 6"), texto);

		Optional<String> linhaServidor = texto.lines().filter(l -> l.startsWith("SERVIDOR_BANCO ")).findFirst();
		assertTrue(linhaServidor.isPresent(), texto);
		// For example, "SERVIDOR_BANCO 4321" gives 4321; the child prints -1 when no server
		// process matched.
		long pid = Long.parseLong(linhaServidor.get().substring("SERVIDOR_BANCO ".length()).trim());
		assertTrue(pid > 0, "o servidor de banco não estava no ar com a janela:\n" + texto);
		// ProcessHandle.of is empty for a pid that no longer exists, and orElse(false) treats that
		// the same as a dead process.
		assertFalse(ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false),
				"o servidor de banco continua no ar depois de Sair:\n" + texto);

		assertTrue(Files.isDirectory(pastaTrabalho.resolve("mysql/data/master")), "sem o banco master");
		assertTrue(Files.isRegularFile(pastaTrabalho.resolve("configuracoes/spedfiscal.properties")), "sem as configurações");
	}
}
