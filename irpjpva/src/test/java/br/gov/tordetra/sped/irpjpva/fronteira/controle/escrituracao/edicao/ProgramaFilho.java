package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.edicao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.FonteArial;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.PgdApp;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import substitutos.servidortabelas.ServidorTabelas;

/** O programa num processo filho, como ImportarEscrituracaoTest o roda, para os testes do editor deste pacote. */
final class ProgramaFilho {

	private ProgramaFilho() {
	}

	/**
	 * Roda a classe dada num processo filho na pasta de trabalho (a configuração com uma porta livre para o banco, o
	 * servidor de tabelas substituto) e devolve a sua saída, depois de ver que terminou sem erro.
	 */
	static String rodar(Path pasta, Class<?> filho) throws Exception {
		Properties configuracoes = new Properties();
		try (var entrada = ProgramaFilho.class.getResourceAsStream("/configuracoes/irpj.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 lets the OS pick a free port. The socket is closed before the child starts, so
		// the port is free again for the child to bind as portaBanco.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		try (OutputStream saida = Files.newOutputStream(pasta.resolve("configuracoes/irpj.properties"))) {
			configuracoes.store(saida, null);
		}
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidor-tabelas")), 0);
		try {
			File log = pasta.resolve("saida-filho.txt").toFile();
			// file.encoding matches the ISO-8859-1 read of the log below. user.home inside the
			// work folder keeps the child's files out of the real home. The class path is the
			// test's own, so filho and the program load from the same classes.
			Process processo = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1",
					"-Duser.home=" + Files.createDirectories(pasta.resolve("home")), "-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(),
					"-cp", System.getProperty("java.class.path"), filho.getName()).directory(pasta.toFile()).redirectErrorStream(true)
					.redirectOutput(log).start();
			// The timeout is 240 s. Descendants are collected before the parent is destroyed,
			// because once the parent dies they can no longer be reached through it and would keep
			// running.
			boolean terminou = processo.waitFor(240, TimeUnit.SECONDS);
			if (!terminou) {
				processo.descendants().forEach(ProcessHandle::destroyForcibly);
				processo.destroyForcibly();
			}
			// The log is read even after a timeout, so the failed assertion still shows what the
			// child printed.
			String texto = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
			System.out.println(texto);
			assertTrue(terminou, "o programa não terminou:\n" + texto);
			// This runs only after terminou holds, since exitValue throws
			// IllegalThreadStateException while the process is still running.
			assertEquals(0, processo.exitValue(), texto);
			return texto;
		} finally {
			servidorTabelas.parar();
		}
	}

	/** No processo filho: a fonte "Arial", o programa pelo PgdApp, até a janela principal aparecer. */
	static void iniciar() throws Exception {
		// The relative path resolves in the child's working folder. The font is registered before
		// PgdApp.main because the program requires an "Arial" family.
		Path fonte = FonteArial.gravar(Path.of("fonte-teste", "Arial.ttf"));
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, fonte.toFile()));
		PgdApp.main(new String[0]);
		// This waits up to 60 s. If the window never shows, it returns without error, and the
		// failure appears later in the child's output.
		long limite = System.currentTimeMillis() + 60000;
		while ((PlataformaPPGD.getPlataforma().getJanelaPrincipal() == null || !PlataformaPPGD.getPlataforma().getJanelaPrincipal().isShowing())
				&& System.currentTimeMillis() < limite) {
			Thread.sleep(200);
		}
	}
}
