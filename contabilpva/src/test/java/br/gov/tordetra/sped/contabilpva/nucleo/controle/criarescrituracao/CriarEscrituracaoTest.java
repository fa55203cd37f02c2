package br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Criar uma escrituração (leiaute 9, estrutura 9005) pelo controle que o botão Criar do
 * formulário chama (ControleCriarEscrituracao), com o registro do formulário feito do descritor da tela, num
 * processo filho na pasta de trabalho do teste, com o banco do próprio programa: o banco da escrituração
 * com os registros iniciais e a linha no master. Criar de novo a mesma: o programa pergunta se substitui; sem
 * a confirmação nada muda. Um J930 incluído no nó J930 do editor vai ao arquivo gerado.
 */
class CriarEscrituracaoTest {

	@TempDir
	Path pasta;

	@Test
	void criaAEscrituracaoComOsRegistrosIniciaisENaoSubstituiSemConfirmar() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(trabalho.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(trabalho.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process filho = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
				"-Duser.home=" + Files.createDirectories(pasta.resolve("home")), "-cp", System.getProperty("java.class.path"),
				CriarEscrituracaoFilho.class.getName())
				.directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(trabalho.resolve("saida.txt").toFile()).start();
		try {
			// On timeout there is no exit value to read; the assert fails first with the output,
			// and the finally kills the process tree.
			boolean terminou = filho.waitFor(180, TimeUnit.SECONDS);
			String saida = Files.readString(trabalho.resolve("saida.txt"), StandardCharsets.ISO_8859_1);
			assertTrue(terminou, saida);
			assertEquals(0, filho.exitValue(), saida);

			// The limit -1 keeps trailing empty parts. Two CRIADA lines give three parts: the
			// output before the first creation, from the first creation to the second, and from
			// the second onward.
			String[] partes = saida.split("\nCRIADA ", -1);
			assertEquals(3, partes.length, saida);
			// The database name is the first token after "CRIADA "; it is later used in the MASTER
			// line and in the data folder path.
			String banco = partes[1].substring(0, partes[1].indexOf(' '));
			assertTrue(banco.startsWith("bd"), saida);
			assertTrue(saida.contains("REGISTROS 0000=1 0001=1 0007=1 I010=1 I030=1 J900=1 9900="), saida);
			assertTrue(saida.contains("9999=1"), saida);
			// O 9900 do J900 criado, e o total dos 9900 igual à quantidade deles.
			assertTrue(saida.matches("(?s).*\n9900 J900=1 total=(\\d+)/\\1\r?\n.*"), saida);
			assertTrue(saida.contains("EDICAO salvar=" + br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar.ActionCriarEscrituracao.class.getName() + " DT_FIN=1,2"), saida);
			assertTrue(saida.contains("0000 11222333000181 EMPRESA CRIADA LTDA 31122024 I010 G 9.00"), saida);
			// The database files live under trabalho because the child runs there; the reg_0000
			// table file proves the database of the first creation exists.
			assertTrue(Files.exists(trabalho.resolve("mysql/data/" + banco + "/reg_0000.frm")), saida);
			// O J930 incluído no nó da árvore (gravado sem pai, sob o único J900) está no arquivo, que o conta.
			assertTrue(saida.contains("ARQUIVO J930=1 9999=linhas"), saida);
			// Os textos fixos do leiaute (valorPadrao do descritor) no 0000, no I030 e no J900 criados.
			assertTrue(saida.contains("TEXTOS |0000|LECD||I030|TERMO DE ABERTURA||J900|TERMO DE ENCERRAMENTO|"), saida);
			assertTrue(saida.contains("MASTER 11222333000181 EMPRESA CRIADA LTDA estrutura=9005 estado=EM_EDICAO bd=" + banco
					+ " forma=GERAL livro=7"), saida);

			// A segunda vez: a pergunta de substituir, respondida não; nada criado.
			assertTrue(partes[1].contains("CONFIRMACAO"), saida);
			assertTrue(partes[2].startsWith("null"), saida);
			assertTrue(saida.contains("MASTER_TOTAL 1"), saida);
			assertFalse(saida.contains("FALHA"), saida);
		} finally {
			// Descendants are killed before the child so they are still reachable through
			// descendants().
			if (filho.isAlive()) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
		}
	}
}
