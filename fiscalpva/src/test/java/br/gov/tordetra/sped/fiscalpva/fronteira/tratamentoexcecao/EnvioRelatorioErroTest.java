/*
 * Starts a ServidorReceptorLog that writes received reports under logs and points the child JVM at
 * its URL through an environment file placed ahead of the test classpath. It then runs
 * EnvioRelatorioErroFilho, which sends an error report from the program's dialog. The test expects
 * the success reply and exactly one stored report with the message and stack trace. After the
 * receiver is stopped, a second run must show the failure reply.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import substitutos.receptorlog.ServidorReceptorLog;

/**
 * "Enviar relatório do erro" no diálogo que o tratador de exceções abre para um erro inesperado
 * (EnvioRelatorioErroFilho, processo filho), com o substituto do receptor de logs em 127.0.0.1 (o endereço no
 * /environment/environment de uma pasta posta à frente no classpath), e depois com ele parado.
 */
public class EnvioRelatorioErroTest {

	@TempDir
	Path pasta;

	@Test
	void enviaORelatorioAoReceptorDeLogs() throws Exception {
		// The child opens real Swing dialogs, so the test is skipped rather than failed when no
		// display exists.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Path logs = pasta.resolve("logs");
		ServidorReceptorLog receptor = ServidorReceptorLog.iniciar(logs, 0);
		// This creates cp/environment/environment; executarFilho puts pasta/cp first on the
		// classpath, so the child finds this resource before any other.
		Path ambiente = Files.createDirectories(pasta.resolve("cp/environment")).resolve("environment");
		Files.writeString(ambiente, "AMBIENTE=LOCAL\nURL_RECEPTOR_LOG=" + receptor.getUrl() + "\n");
		String enviado;
		try {
			enviado = executarFilho();
		} finally {
			// Stopping the receiver here also prepares the second run, whose configured URL then
			// has nothing listening.
			receptor.parar();
		}
		assertTrue(enviado.contains("RESPOSTA Relatório do erro enviado."), enviado);
		List<Path> recebidos;
		try (Stream<Path> arquivos = Files.list(logs)) {
			recebidos = arquivos.collect(Collectors.toList());
		}
		// Only one run happens while the receiver is up, so exactly one report file is expected.
		assertEquals(1, recebidos.size());
		String relatorio = Files.readString(recebidos.get(0), StandardCharsets.UTF_8);
		// With MENSAGEM, the report must begin with "Mensagem: erro inesperado de teste".
		assertTrue(relatorio.startsWith("Mensagem: " + EnvioRelatorioErroFilho.MENSAGEM), relatorio);
		assertTrue(relatorio.contains("Sistema: ") && relatorio.contains("java.lang.IllegalStateException: "
				+ EnvioRelatorioErroFilho.MENSAGEM + "\n\tat " + EnvioRelatorioErroFilho.class.getName()), relatorio);

		String parado = executarFilho();
		assertTrue(parado.contains("RESPOSTA Não foi possível enviar o relatório do erro."), parado);
	}

	private String executarFilho() throws Exception {
		File saida = pasta.resolve("saida.txt").toFile();
		// The file encoding matches the UTF-8 decoding at the end of the method, and both runs
		// write to saida.txt. The file is truncated each time, so each call returns only its own
		// run's output.
		Process filho = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=UTF-8",
				"-cp", pasta.resolve("cp") + File.pathSeparator + System.getProperty("java.class.path"), EnvioRelatorioErroFilho.class.getName())
				.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(saida).start();
		// After a forced kill the output is still returned, and a missing RESPOSTA line makes the
		// caller's assertions fail with it.
		if (!filho.waitFor(120, TimeUnit.SECONDS)) {
			filho.destroyForcibly();
		}
		return Files.readString(saida.toPath(), StandardCharsets.UTF_8);
	}
}
