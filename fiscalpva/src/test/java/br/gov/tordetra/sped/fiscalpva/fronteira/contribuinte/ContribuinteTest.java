package br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O cadastro de contribuintes pelo menu Contribuinte do programa (Acoes -> AcaoContribuinte
 * -> DialogCriarContribuinte, ControleCadastroContribuinte, ControleAbrirContribuinte,
 * ControleEditarContribuinte, ControleContribuinte), num processo filho numa pasta de trabalho nova
 * com o seu servidor de banco: criar (e abrir), fechar, criar repetido (recusado), abrir, excluir.
 */
public class ContribuinteTest {

	@TempDir
	Path pastaTrabalho;

	/**
	 * A tabela de municípios distribuída com o programa vem vazia (a real chega do servidor de
	 * tabelas): a pasta de trabalho recebe uma versão 2 com um município de SP, como se atualizada.
	 */
	private void instalarTabelaMunicipios() throws Exception {
		// "tabelas" is resolved against the working folder, which the child uses as its current
		// directory.
		Path tabelas = pastaTrabalho.resolve("tabelas");
		Files.createDirectories(tabelas.resolve("SPEDFISCAL_GLOBAL"));
		// Written in ISO-8859-1, the same encoding the child is started with through
		// -Dfile.encoding.
		Files.writeString(tabelas.resolve("SPEDFISCAL_GLOBAL/MUNICIPIOS.txt"),
				"# codigo|descricao|dtIni|dtFin\n" + ContribuinteProcessoFilho.COD_MUN + "|Municipio de Teste||\n",
				StandardCharsets.ISO_8859_1);
		Files.writeString(tabelas.resolve("atualizadorTabela.local.xml"),
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<sistema cod=\"SPEDFISCAL\" diretorio=\"tabelas\">\n"
						+ "  <tipo cod=\"MUNICIPIOS\" desc=\"Municipios\"/>\n"
						+ "  <pacote cod=\"SPEDFISCAL_GLOBAL\" desc=\"SPEDFISCAL_GLOBAL\">\n"
						+ "    <tabela id=\"4\" tipo=\"MUNICIPIOS\" versao=\"2\" desc=\"Municipios\" arquivo=\"MUNICIPIOS.txt\"/>\n"
						+ "  </pacote>\n</sistema>\n",
				StandardCharsets.UTF_8);
	}

	@Test
	public void criaAbreFechaRecusaRepetidoEExclui() throws Exception {
		instalarTabelaMunicipios();
		// Uses the configuration from EscrituracaoTest with a free port, so the child's own
		// database server does not collide with another one.
		br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao.EscrituracaoTest.configuracoesComPortaLivre(pastaTrabalho);
		List<String> comando = new ArrayList<>();
		// The child runs on the same java binary and class path as the test.
		comando.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
		comando.add("-Dfile.encoding=ISO-8859-1");
		comando.add("-cp");
		comando.add(System.getProperty("java.class.path"));
		comando.add(ContribuinteProcessoFilho.class.getName());
		File saida = pastaTrabalho.resolve("saida-filho.txt").toFile();
		// Standard output and standard error are merged into a single file, which is read only
		// after the child ends.
		Process filho = new ProcessBuilder(comando).directory(pastaTrabalho.toFile()).redirectErrorStream(true)
				.redirectOutput(saida).start();
		// 300 s covers the child's 60 s waits and its 120 s wait for exit. On timeout the child
		// gets destroy, then up to 30 s, then destroyForcibly.
		boolean terminou = filho.waitFor(300, TimeUnit.SECONDS);
		if (!terminou) {
			filho.destroy();
			filho.waitFor(30, TimeUnit.SECONDS);
			filho.destroyForcibly();
		}
		String texto = Files.readString(saida.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(terminou, "o programa não terminou:\n" + texto);
		// Only exit code 0 means the program left through its menu. 4 means it did not exit, and 5
		// means a step failed; the output explains which.
		assertEquals(0, filho.exitValue(), texto);

		assertTrue(texto.contains("MENU criarContribuinte abrirContribuinte excluirContribuinte fecharContribuinte"), texto);
		assertTrue(texto.contains("CONTRIBUINTE Contribuinte de Teste Ltda|11222333000181|110042490114|SP|3599999|1|DESCRITOR_CONTRIBUINTE_004|bd"),
				texto);
		assertTrue(texto.contains("BANCO_CONTRIBUINTE true"), texto);
		assertTrue(texto.contains("REGISTRO_0000 Contribuinte de Teste Ltda|11222333000181|SP|110042490114|3599999|1"), texto);
		assertTrue(texto.contains("PAINEL Registro 0000 - Dados do Contribuinte"), texto);
		assertTrue(texto.contains("ABERTO_APOS_CRIAR <html><b>Contribuinte Aberto"), texto);
		assertTrue(texto.lines().anyMatch(l -> l.startsWith("FECHADO") && !l.contains("Contribuinte Aberto")), texto);
		// Erro: o mesmo CNPJ e IE de novo é recusado, o diálogo continua aberto e nada é criado.
		assertTrue(texto.contains("DUPLICADO_RECUSADO true"), texto);
		assertTrue(texto.contains("DIALOGO_CONTINUA true"), texto);
		assertTrue(texto.contains("QUANTIDADE 1"), texto);
		assertTrue(texto.contains("SELECAO Abrir Contribuinte. | linhas 1"), texto);
		assertTrue(texto.contains("ABERTO <html><b>Contribuinte Aberto"), texto);
		assertTrue(texto.contains("SELECAO Excluir Contribuinte | linhas 1"), texto);
		assertTrue(texto.contains("EXCLUIDO false"), texto);
		// Deleting the contributor must leave the master database in place.
		assertTrue(Files.isDirectory(pastaTrabalho.resolve("mysql/data/master")), "sem o banco master");
	}
}
