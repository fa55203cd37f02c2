package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * Abrir (árvore de registros) e editar (a importada passa à edição depois da confirmação e a
 * alteração fica gravada ao reabrir), gerar a apuração (M100/M500, M210/M610 e M200/M600 dos
 * itens), o bloco I (I010 a I300 dos dados informados, com os totais do I100), as tabelas que
 * a verificação de pendências atualizaria, o C170 em CSV (cabeçalho e uma linha por
 * registro), checar (o que o servidor disse de cada tabela) e a tela Sobre, no programa
 * partido pelo PgdApp num processo filho.
 */
class EditarEscrituracaoTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void abreEditaGeraOBlocoIExportaCsvEChecaOBanco() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		Properties configuracoes = new Properties();
		try (var entrada = getClass().getResourceAsStream("/configuracoes/spedpiscofins.properties")) {
			configuracoes.load(entrada);
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			configuracoes.setProperty("portaBanco", String.valueOf(socket.getLocalPort()));
		}
		Files.createDirectories(pastaTrabalho.resolve("configuracoes"));
		try (OutputStream saida = new FileOutputStream(pastaTrabalho.resolve("configuracoes/spedpiscofins.properties").toFile())) {
			configuracoes.store(saida, null);
		}
		Files.createDirectories(pastaTrabalho.resolve("home"));
		Path arquivo = pastaTrabalho.resolve("efd_financeira.txt");
		// a escrituração do teste da importação, de uma instituição financeira (IND_ATIV 3), com um
		// segundo item do C100 na alíquota cumulativa (0,65 e 3) e uma entrada com crédito (CST 50)
		List<String> linhas = new ArrayList<>();
		for (String linha : ImportarEscrituracaoTest.escrituracao("01062024", "30062024", "11222333000181")
				.replace("|00|0|\r\n", "|00|3|\r\n").split("\r\n")) {
			if (!linha.matches("\\|(.990|9...)\\|.*")) {
				linhas.add(linha);
			}
			if (linha.startsWith("|C170|1|P001|")) {
				linhas.add("|C170|2|P002|Tubo 1/2\"|5|UN|500,00|0|0|000|5102||0|0|0|0|0|0|0|||0|0|0|01|500,00|0,6500|||3,25|01|500,00|3,0000|||15,00||");
				linhas.add("|C100|0|0||55|00|1|456||10062024|10062024|200,00|0|0|0|200,00|9|0|0|0|0|0|0|0|0|3,30|15,20|0|0|");
				linhas.add("|C170|1|P003||2|UN|200,00|0|0|000|1102||0|0|0|0|0|0|0|||0|0|0|50|200,00|1,6500|||3,30|50|200,00|7,6000|||15,20||");
			}
		}
		Files.write(arquivo, ImportarEscrituracaoTest.arquivo(linhas.toArray(new String[0])).getBytes(StandardCharsets.ISO_8859_1));
		Path csv = pastaTrabalho.resolve("c170.csv");

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = pastaTrabalho.resolve("saida.txt").toFile();
		Process processo = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1", "-Duser.home=" + pastaTrabalho.resolve("home"),
				"-cp", System.getProperty("java.class.path"), EditarEscrituracaoFilho.class.getName(), arquivo.toString(), csv.toString())
				.directory(pastaTrabalho.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		boolean terminou = processo.waitFor(300, TimeUnit.SECONDS);
		if (!terminou) {
			processo.descendants().forEach(ProcessHandle::destroyForcibly);
			processo.destroyForcibly();
		}
		String saida = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, "o programa não terminou:\n" + saida);
		assertFalse(saida.contains("FALHA"), saida);
		assertTrue(saida.matches("(?s).*ABERTA true Empresa Ação Teste Ltda [1-9][0-9]*\\R.*"), saida);
		assertTrue(saida.contains("A alteração de escrituração gerada para entrega"), saida);
		assertTrue(saida.contains("EDICAO true EM_EDICAO true"), saida);
		// Um detalhamento por código (01 básica não cumulativa, 51 cumulativa) e a consolidação
		assertTrue(saida.contains("MENSAGEM Registros de Apuração gerados com sucesso!"), saida);
		assertTrue(saida.contains("APURACAO M210 01 1000,00 16,50\nAPURACAO M210 51 500,00 3,25\n"), saida);
		assertTrue(saida.contains("APURACAO M610 01 1000,00 76,00\nAPURACAO M610 51 500,00 15,00\n"), saida);
		// o crédito da entrada (tipo 101), todo descontado da contribuição não cumulativa
		assertTrue(saida.contains("APURACAO M100 101 200,00 3,30 3,30 0,00"), saida);
		assertTrue(saida.contains("APURACAO M500 101 200,00 15,20 15,20 0,00"), saida);
		// M200 com a retenção de 1,50 informada antes: 16,50 - 3,30 - 1,50 a recolher na não cumulativa
		assertTrue(saida.contains("APURACAO M200 16,50 3,30 3,25 11,70 14,95"), saida);
		assertTrue(saida.contains("APURACAO M600 76,00 15,20 15,00 60,80 75,80"), saida);
		assertTrue(saida.contains("REABERTA Banco Editado SA"), saida);
		assertTrue(saida.contains("BLOCOI ATIVIDADE true"), saida);
		assertTrue(saida.contains("BLOCOI I010 1"), saida);
		assertTrue(saida.contains("BLOCOI I010 NO I001 true"), saida);
		assertTrue(saida.contains("BLOCOI I100 1"), saida);
		assertTrue(saida.contains("BLOCOI I200 2"), saida);
		assertTrue(saida.contains("BLOCOI I300 3"), saida);
		// receita (campo 02): 1000 + 300; dedução geral (campo 04): 150
		assertTrue(saida.contains("BLOCOI I100 VALORES 1300,00 150,00"), saida);
		// gerado de novo com os dados de outra atividade só: a confirmação apaga só os I010 do mesmo CNPJ e
		// atividade, então o da primeira fica com os seus filhos e o da outra é incluído
		assertTrue(saida.contains("BLOCOI DE NOVO I010 2\nBLOCOI DE NOVO I100 2\nBLOCOI DE NOVO I200 3\nBLOCOI DE NOVO I300 4\n"), saida);
		// Antes de verificar, as tabelas dos registros que a escrituração tem: a do CFOP (C170), a do
		// tipo de crédito (M100), as do bloco I; não a dos informativos, que a validação não usa
		assertTrue(saida.matches("(?s).*TABELAS \\[[^\\]]*SPEDPISCOFINS_CFOP.*"), saida);
		assertTrue(saida.matches("(?s).*TABELAS \\[[^\\]]*SPEDPISCOFINS_TIPO_CREDITO.*"), saida);
		assertTrue(saida.matches("(?s).*TABELAS \\[[^\\]]*SPEDPISCOFINS_CST_I100, SPEDPISCOFINS_RECEITAS_DEDUCOES, .*"), saida);
		assertFalse(saida.contains("SPEDPISCOFINS_MENSAGENS_USUARIO"), saida);
		assertTrue(saida.contains("MENSAGEM Exportação realizada com sucesso."), saida);
		List<String> linhasCsv = Files.readAllLines(csv, StandardCharsets.UTF_8);
		assertEquals(4, linhasCsv.size(), saida);
		// a linha do C170 tem as colunas do cabeçalho: os pais (0000 ... C100) e o registro, uma vez cada
		assertEquals(linhasCsv.get(0).split(";", -1).length, linhasCsv.get(1).split(";", -1).length, linhasCsv.toString());
		// um texto com aspas sai entre aspas, com as suas dobradas
		assertTrue(linhasCsv.toString().contains(";\"Tubo 1/2\"\"\";"), linhasCsv.toString());
		assertTrue(saida.contains("CHECAR 1 true"), saida);
		assertTrue(saida.contains("SOBRE true"), saida);
		// sem o M001 a geração falha, e o programa não diz que gerou
		assertTrue(saida.contains("APURACAO SEM M001"), saida);
		assertFalse(saida.substring(saida.indexOf("APURACAO SEM M001")).contains("gerados com sucesso"), saida);
		assertEquals(0, processo.exitValue(), saida);
	}
}
