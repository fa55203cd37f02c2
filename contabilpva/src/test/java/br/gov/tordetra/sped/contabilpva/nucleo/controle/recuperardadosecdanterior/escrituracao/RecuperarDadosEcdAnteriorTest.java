package br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoTest;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.TransmitirEscrituracaoTest;

/**
 * No programa partido (RecuperarDadosEcdAnteriorFilho): a ECD de 2023 assinada é oferecida à de
 * 2024 em edição (a própria não), e a recuperação grava o bloco C (C040 com o hash da anterior, plano de
 * contas com os referenciais e aglutinações, os saldos do último período, as demonstrações do resultado);
 * a exclusão da recuperação o esvazia.
 */
public class RecuperarDadosEcdAnteriorTest {

	private static final String SENHA = "senha-teste";

	@TempDir
	Path pasta;

	@Test
	void recuperaEExcluiOsDadosDaEcdAnterior() throws Exception {
		Properties configuracoes = new Properties();
		try (InputStream entrada = getClass().getResourceAsStream("/configuracoes/spedcontabil.properties")) {
			configuracoes.load(entrada);
		}
		// Binding port 0 reserves a free port only while the socket is open. The child's database
		// is then told to use that port, which is free at least at the moment it is chosen.
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pasta.resolve("configuracoes"));
		// The child runs with this temp folder as its working directory, so it reads this copy of
		// the properties, the one carrying the chosen port.
		try (OutputStream saida = new FileOutputStream(pasta.resolve("configuracoes/spedcontabil.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Path anterior = pasta.resolve("ecd-2023.txt");
		try (InputStream entrada = getClass().getResourceAsStream("/relatorios/ecd-relatorios.txt")) {
			Files.copy(entrada, anterior);
		}
		// o livro seguinte (número de ordem 2) da mesma empresa
		Path atual = ImportarEscrituracaoTest.escrever(pasta.resolve("ecd-2024.txt"), "11222333000181", "500,00");
		// ISO-8859-1 maps each byte to one char and back, so every byte other than the two
		// replaced book numbers is written out unchanged.
		Files.write(atual, new String(Files.readAllBytes(atual), StandardCharsets.ISO_8859_1).replace("|TERMO DE ABERTURA|1|", "|TERMO DE ABERTURA|2|")
				.replace("|TERMO DE ENCERRAMENTO|1|", "|TERMO DE ENCERRAMENTO|2|").getBytes(StandardCharsets.ISO_8859_1));
		File responsavel = pasta.resolve("responsavel.p12").toFile();
		TransmitirEscrituracaoTest.criarCertificado(responsavel, "JOAO DA SILVA", "11144477735");
		File contador = pasta.resolve("contador.p12").toFile();
		TransmitirEscrituracaoTest.criarCertificado(contador, "MARIA CONTADORA", "52998224725");
		Path entrega = Files.createDirectories(pasta.resolve("entrega")).resolve("ecd-2023-entrega.txt");

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pasta.resolve("saida.txt").toFile();
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
				"-Duser.home=" + Files.createDirectories(pasta.resolve("home")), "-cp", System.getProperty("java.class.path"),
				RecuperarDadosEcdAnteriorFilho.class.getName(), anterior.toString(), entrega.toString(), responsavel.toString(),
				contador.toString(), SENHA, atual.toString())
				.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		// After 300 s the child and its descendants are killed. The assertions still run on
		// whatever the log holds, and each failure message shows the full log.
		if (!processo.waitFor(300, TimeUnit.SECONDS)) {
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(saida.contains("ATUAL EM_EDICAO true"), saida);
		// o controle do leiaute 9; a própria escrituração não serve de anterior (o período não a segue)
		assertTrue(saida.contains("CONTROLE ControleRecuperarDadosEcdAnteriorV2 PROPRIA false false"), saida);
		// o arquivo assinado é aceito, mas a mesma ECD ainda no PVA o diálogo recusa
		assertTrue(saida.contains("ARQUIVO 1 true true JA_EXISTE true") && saida.contains("ARQUIVO 2 true"), saida);
		assertTrue(saida.contains("ANTERIOR PARCIALMENTE_ASSINADO") && saida.contains("ANTERIOR ASSINADA"), saida);
		assertTrue(saida.contains("OFERECIDAS 1 ASSINADA") && saida.contains("RECUPERADA true []"), saida);
		// The hash is the 40 characters that follow the first "HASH " in the log. The C040 line
		// checked next must carry exactly this text.
		String hash = saida.substring(saida.indexOf("HASH ") + 5, saida.indexOf("HASH ") + 45);
		assertTrue(saida.contains("|C040|" + hash + "|01012023|31122023|11222333000181|G|9.00|1|LIVRO DIARIO|"), saida);
		// os saldos do último período (dezembro) e a DRE das demonstrações
		assertTrue(saida.contains("|C150|01122023|31122023|") && saida.contains("|C155|2.3.02||0,00|D|0,00|5000,00|5000,00|C|")
				&& saida.contains("|C650|R1|2|RECEITA DE VENDAS|8000,00|C|"), saida);
		assertTrue(saida.contains("CONTAGEM C040=1 C050=13 C051=7 C052=7 C150=1 C155=7 C600=1 C650=3"), saida);
		// The first exclusion succeeds and leaves every counted register at zero, and a second
		// exclusion returns false. The three lines must appear consecutively in the log, separated
		// by '\n'.
		assertTrue(saida.contains("EXCLUIR true\nEXCLUIDA CONTAGEM C040=0 C050=0 C051=0 C052=0 C150=0 C155=0 C600=0 C650=0\nEXCLUIR false"), saida);
	}
}
