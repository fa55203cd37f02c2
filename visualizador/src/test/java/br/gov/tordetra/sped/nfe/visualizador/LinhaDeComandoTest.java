package br.gov.tordetra.sped.nfe.visualizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The import given on the command line: README's start command (the Equinox launcher on
 * the host in target/host) runs the viewer twice in one working folder, keys typed on the display
 * as a user would. The first run ends with Arquivo > Sair, which must end the process and leaves
 * the workbench's saved layout behind; the second, started with "-i file.xml" on that layout, must
 * store the document in the repository of the settings.
 */
class LinhaDeComandoTest {

	private static final Path PASTA = Host.PASTA.resolve("linha-de-comando");

	@Test
	void importaNoRepositorioOArquivoDadoNaLinhaDeComando() throws Exception {
		// Robot types on a real display, so the test is skipped when there is none rather than
		// failing.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		// Starting empty means the first run finds no saved layout. It also means a repository
		// file left by an earlier run cannot satisfy the wait at once.
		Host.deleta(PASTA.toFile());
		Path trabalho = Files.createDirectories(PASTA.resolve("trabalho"));
		Path visualizador = PASTA.resolve("Visualizador");
		Path configuracao = PASTA.resolve("plugin_customization.ini");
		Files.writeString(configuracao, "visualizador.app/pathVisualizador=" + visualizador + "\n"
				+ "visualizador.app/pathRepositorio=" + visualizador.resolve("repositorio") + "\n"
				+ "visualizador.app/pathNFe=" + visualizador.resolve("repositorio/NFe") + "\n"
				+ "visualizador.app/pathCTe=" + visualizador.resolve("repositorio/CTe") + "\n"
				+ "visualizador.app/pathHtml=" + visualizador.resolve("html") + "\n");
		File nota = Documentos.nfe(PASTA.resolve("nota.xml"), 90, "90.00");
		Path guardada = visualizador.resolve("repositorio/NFe/" + Documentos.CNPJ + "/" + Documentos.chave("55", 90) + ".xml");

		Process primeira = inicia(trabalho, configuracao);
		try {
			// The welcome page appearing under pathVisualizador is the sign that the window is up.
			espera(visualizador.resolve("tutorial/bemvindo.html"), null, primeira);
			sair();
			assertTrue(primeira.waitFor(30, TimeUnit.SECONDS), "Sair não encerrou o processo");
			assertEquals(0, primeira.exitValue());
		} finally {
			// After a normal exit this does nothing. If an assertion failed, it keeps the viewer
			// from outliving the test.
			primeira.destroyForcibly();
		}

		// Same working folder as the first run, so this run opens on the layout the first one
		// saved.
		Process segunda = inicia(trabalho, configuracao, "-i", nota.getPath());
		try {
			// A file named "null" in the working folder is where the document must not land; the
			// wait fails as soon as it appears.
			espera(guardada, trabalho.resolve("null"), segunda);
			assertFalse(Files.exists(trabalho.resolve("null")));
			assertTrue(Files.readString(guardada).contains("<nNF>90</nNF>"));
			// The dialog is closed first, otherwise the menu keys would go to it.
			teclas(KeyEvent.VK_ENTER); // "Todos os documentos foram importados."
			sair();
			assertTrue(segunda.waitFor(30, TimeUnit.SECONDS), "Sair não encerrou o processo");
		} finally {
			segunda.destroyForcibly();
		}
	}

	/** README's start command, from the working folder, with the settings file. */
	private static Process inicia(Path trabalho, Path configuracao, String... args) throws Exception {
		// Made absolute because the child runs in the working folder, not in the module folder
		// this path is relative to.
		File host = new File("target/host").getAbsoluteFile();
		List<String> comando = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Declipse.pluginCustomization=" + configuracao, "-Dosgi.install.area=" + host,
				"-jar", new File(host, "plugins/org.eclipse.equinox.launcher.jar").getPath()));
		comando.addAll(List.of(args));
		// inheritIO puts the viewer's output in the test log.
		return new ProcessBuilder(comando).directory(trabalho.toFile()).inheritIO().start();
	}

	/** Waits for a file that the window writes, failing early on the wrong one or on the end of the process. */
	private static void espera(Path arquivo, Path errado, Process processo) throws Exception {
		// At most 120 × 500 ms = 60 s. Each round fails at once if the wrong file shows up or the
		// viewer has died.
		for (int i = 0; i < 120 && !Files.exists(arquivo); i++) {
			assertFalse(errado != null && Files.exists(errado), "gravado em " + errado);
			assertTrue(processo.isAlive(), "o visualizador terminou");
			Thread.sleep(500);
		}
		assertTrue(Files.exists(arquivo), arquivo.toString());
		Thread.sleep(3000); // the window, or the dialog, is drawn
	}

	/** Arquivo (Alt+A), its last item Sair, and Yes to the question. */
	private static void sair() throws Exception {
		// Alt+A opens Arquivo, and Up from the first item wraps to the last one, Sair.
		teclas(KeyEvent.VK_ALT, KeyEvent.VK_A);
		Thread.sleep(1000);
		teclas(KeyEvent.VK_UP);
		teclas(KeyEvent.VK_ENTER);
		// Time for the confirmation question; the second Enter takes its default button.
		Thread.sleep(1500);
		teclas(KeyEvent.VK_ENTER);
	}

	private static void teclas(int... codigos) throws Exception {
		Robot robot = new Robot();
		// 100 ms between Robot events, so the window sees each key.
		robot.setAutoDelay(100);
		for (int codigo : codigos) {
			robot.keyPress(codigo);
		}
		// Released in reverse order, so Alt stays held while A is pressed and let go.
		for (int i = codigos.length - 1; i >= 0; i--) {
			robot.keyRelease(codigos[i]);
		}
		Thread.sleep(300);
	}
}
