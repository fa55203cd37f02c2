package br.gov.tordetra.sped.contabil.pva.fronteira.ppgd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import substitutos.servidortabelas.ServidorTabelas;

/**
 * O programa parte pelas suas classes de início (PgdApp, num processo filho, numa pasta de
 * trabalho temporária): sobe o seu servidor de banco, cria os bancos master e tabelas, carrega as
 * tabelas que vêm com ele, consulta o servidor de tabelas (o substituto local) e mostra a janela
 * principal com as árvores de escriturações e de dados agregados. Uma segunda partida na mesma pasta
 * é recusada pela trava do programa. O item Sair encerra o servidor de banco.
 */
class PgdAppInicioTest {

	@TempDir
	Path pasta;

	@Test
	void parteAteAJanelaPrincipalRecusaASegundaESaiEncerrandoOBanco() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");

		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		// A porta do banco: uma livre, nas configurações da pasta de trabalho.
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		// Port 0 asks for a free port. The socket closes before the child starts, so the port is
		// free at that moment but not reserved.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(trabalho.resolve("configuracoes"));
		// Written under trabalho, which iniciar makes the child's working directory.
		try (OutputStream saida = new FileOutputStream(trabalho.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}

		// O servidor de tabelas: o substituto, sem tabelas novas (a atualização da partida nada mostra).
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidortabelas")), 0);
		Process primeira = null;
		try {
			primeira = iniciar(trabalho, servidorTabelas.getUrl(), "primeira");
			// Waits up to 240 s. The wait also ends if the child dies, so the assertions below
			// then show its output.
			String saida = esperarLinha(primeira, trabalho.resolve("primeira.txt"), "JANELA_PRINCIPAL_VISIVEL", 240);
			assertTrue(saida.contains("JANELA_PRINCIPAL_VISIVEL SPED Contábil"), saida);
			assertTrue(saida.contains("MENUS [Escrituração] [Dados Agregados] [Ferramentas] [Ajuda]"), saida);
			assertTrue(saida.contains("ARVORES 2"), saida);
			assertTrue(saida.contains("SOBRE SOBRE Informações sobre a aplicação.") && saida.contains("Versão: </b>10.4.1"), saida);
			assertTrue(saida.contains("AJUDA Não foi possível abrir o navegador. Acesse o endereço: http://sped.rfb.gov.br/pasta/show/1569"), saida);
			assertTrue(servidorDaPastaNoAr(trabalho), "o servidor de banco não está no ar");
			// master e tabelas criados pelos scripts; as rotinas de compatibilidade acrescentaram cod_scp.
			assertTrue(Files.exists(trabalho.resolve("mysql/data/master/escrituracao.frm")), saida);
			assertTrue(Files.exists(trabalho.resolve("mysql/data/master/dadoagregado.frm")), saida);
			assertTrue(new String(Files.readAllBytes(trabalho.resolve("mysql/data/master/escrituracao.frm")), StandardCharsets.ISO_8859_1)
					.contains("cod_scp"), saida);
			assertTrue(Files.exists(trabalho.resolve("mysql/data/tabelas/reg_l100_a.frm")), saida);
			assertTrue(Files.exists(trabalho.resolve("mysql/data/tabelas/reg_nula.frm")), saida);
			// As tabelas que vêm com o programa, instaladas na pasta de trabalho.
			assertTrue(Files.exists(trabalho.resolve("tabelas/SPEDCONTABIL_GLOBAL/SPEDCONTABIL_UF.txt")), saida);

			// Segunda partida na mesma pasta: a trava do programa (TryLock.txt) a recusa.
			Process segunda = iniciar(trabalho, servidorTabelas.getUrl(), "segunda");
			// A second start that hangs is killed together with its descendants, and the assertion
			// below then fails with its output.
			boolean segundaTerminou = segunda.waitFor(120, TimeUnit.SECONDS);
			if (!segundaTerminou) {
				segunda.descendants().forEach(ProcessHandle::destroyForcibly);
				segunda.destroyForcibly();
			}
			String saidaSegunda = Files.readString(trabalho.resolve("segunda.txt"), StandardCharsets.ISO_8859_1);
			assertTrue(segundaTerminou, saidaSegunda);
			assertTrue(saidaSegunda.contains("PARTIDA_RECUSADA"), saidaSegunda);
			assertTrue(saidaSegunda.contains("JANELA_PRINCIPAL AUSENTE"), saidaSegunda);

			// Sair pelo menu: o programa encerra o banco e termina.
			try (Writer comando = new OutputStreamWriter(primeira.getOutputStream(), StandardCharsets.ISO_8859_1)) {
				comando.write("SAIR\n");
			}
			boolean terminou = primeira.waitFor(120, TimeUnit.SECONDS);
			saida = Files.readString(trabalho.resolve("primeira.txt"), StandardCharsets.ISO_8859_1);
			assertTrue(terminou, "o programa não saiu:\n" + saida);
			assertTrue(saida.contains("SAINDO PELO ITEM Sair"), saida);
			// Exit code 0 comes only from the Sair path. The child uses 3 for a timeout and 4 for
			// a program that did not exit.
			assertEquals(0, primeira.exitValue(), saida);
			assertFalse(servidorContinuaNoAr(trabalho), "o servidor de banco continua no ar depois de Sair");
		} finally {
			// Descendants are killed too, because a database server started by the child may be
			// among them and would otherwise outlive the test.
			if (primeira != null && primeira.isAlive()) {
				primeira.descendants().forEach(ProcessHandle::destroyForcibly);
				primeira.destroyForcibly();
			}
			servidorTabelas.parar();
		}
	}

	private Process iniciar(Path trabalho, String urlTabelas, String nome) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Files.createDirectories(pasta.resolve("home"));
		// The output files are read as ISO-8859-1 to match file.encoding. user.home points into
		// the temp folder, so the child writes no settings into the real home. Stderr joins
		// stdout, so stack traces land in the same file.
		return new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Dsped.url.atualizacao.tabelas=" + urlTabelas,
				"-Duser.home=" + pasta.resolve("home"), "-cp", System.getProperty("java.class.path"),
				PgdAppFilho.class.getName(), nome)
				.directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(trabalho.resolve(nome + ".txt").toFile()).start();
	}

	/** Espera a linha na saída do processo (ou o seu fim, ou o tempo); devolve a saída. */
	private static String esperarLinha(Process processo, Path saida, String linha, int segundos) throws Exception {
		// Computed in long: 240 s gives 240000 ms.
		long limite = System.currentTimeMillis() + segundos * 1000L;
		String texto = "";
		while (System.currentTimeMillis() < limite) {
			texto = Files.exists(saida) ? Files.readString(saida, StandardCharsets.ISO_8859_1) : "";
			// && binds tighter than ||. It returns when both the line and ARVORES have appeared,
			// or as soon as the process has ended. ARVORES is printed after the window line.
			if (texto.contains(linha) && texto.contains("ARVORES") || !processo.isAlive()) {
				return texto;
			}
			Thread.sleep(500);
		}
		return texto;
	}

	private static boolean servidorContinuaNoAr(Path trabalho) throws Exception {
		// O servidor pode levar um instante para sair depois do encerramento.
		long limite = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < limite) {
			if (!servidorDaPastaNoAr(trabalho)) {
				return false;
			}
			Thread.sleep(500);
		}
		// Still found after 20 seconds of polling counts as still up.
		return true;
	}

	/** Há um processo do servidor de banco com a pasta de dados desta pasta de trabalho. */
	private static boolean servidorDaPastaNoAr(Path trabalho) throws IOException {
		String pastaDados = trabalho.resolve("mysql/data").toAbsolutePath().toString();
		// Reads /proc, so this only works on Linux. An entry that vanishes or cannot be read
		// counts as no match.
		try (var processos = Files.list(Path.of("/proc"))) {
			return processos.anyMatch(p -> {
				try {
					// cmdline separates arguments with NUL. Replacing them with spaces lets
					// contains find the data folder path.
					String linha = new String(Files.readAllBytes(p.resolve("cmdline")), StandardCharsets.UTF_8).replace('\0', ' ');
					// Matched by this work folder's data path, so database servers of other
					// folders or runs are not counted.
					return (linha.contains("mariadbd") || linha.contains("mysqld")) && linha.contains(pastaDados);
				} catch (IOException | RuntimeException e) {
					return false;
				}
			});
		}
	}
}
