package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.TransmitirEscrituracaoTest;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import substitutos.servidortabelas.ServidorTabelas;

/**
 * Abrir e editar, cópia de segurança e restauração, num processo filho na pasta de trabalho do
 * teste com o banco do próprio programa (CopiaSegurancaFilho): a escrituração importada abre (o descritor 9005
 * tem os registros dos campos adicionais) e guarda o nome de conta editado; a cópia de segurança é gravada, a
 * escrituração excluída volta com a restauração, no estado em que estava, com a conta editada e com os RTF do J800 e
 * do J801 listados; um arquivo texto
 * não passa por cópia de segurança; uma escrituração assinada volta assinada.
 */
class CopiaSegurancaTest {

	@TempDir
	Path pasta;

	@Test
	void restauraAEscrituracaoExcluidaComOsRegistrosEditados() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Path arquivo = trabalho.resolve("ecd.txt");
		try (var ecd = getClass().getResourceAsStream("/relatorios/ecd-relatorios.txt")) {
			Files.copy(ecd, arquivo);
		}
		String saida = executar(arquivo.toString(), Files.createDirectories(pasta.resolve("copias")).toString());
		assertTrue(saida.contains("CAMPOS_ADICIONAIS I155=9\n"), saida);
		assertTrue(saida.contains("REABERTA CAIXA GERAL\n"), saida);
		assertTrue(saida.contains("COPIA true "), saida);
		assertTrue(saida.contains("EXCLUIDA total=0\n"), saida);
		assertTrue(saida.contains("ARQUIVO_TEXTO recusado\n"), saida);
		assertTrue(saida.contains("AVISO MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO"), saida);
		assertTrue(saida.contains("RESTAURADA 11222333000181 estado=EM_EDICAO conta=CAIXA GERAL\n"), saida);
		assertTrue(saida.contains("RTF J800=1 J801=TERMO DE VERIFICACAO PARA FINS DE SUBSTITUICAO\n"), saida);
		assertFalse(saida.contains("FALHA"), saida);
	}

	/** Um arquivo texto dado ao J801 no formulário é recusado (o banco guarda o ARQ_RTF de antes), e o RTF que o J801 já tinha fica. */
	@Test
	void oJ801RecusaUmArquivoTextoEGuardaOSeuRtf() throws Exception {
		Path arquivo = Files.createDirectories(pasta.resolve("trabalho")).resolve("ecd.txt");
		try (var ecd = getClass().getResourceAsStream("/relatorios/ecd-relatorios.txt")) {
			Files.copy(ecd, arquivo);
		}
		String saida = executar("J801", arquivo.toString(), Files.writeString(pasta.resolve("termo.txt"), "texto simples\n").toString());
		String guardado = saida.substring(saida.indexOf("J801_GUARDADO ") + 14, saida.indexOf('\n', saida.indexOf("J801_GUARDADO ")));
		assertTrue(saida.contains("J801_SALVO " + guardado + " existe=true\n"), saida);
	}

	/** A cópia de uma escrituração assinada pelos dois assinantes volta assinada, com o mesmo arquivo e as assinaturas. */
	@Test
	void restauraAEscrituracaoAssinadaComAsAssinaturas() throws Exception {
		Path trabalho = Files.createDirectories(pasta.resolve("trabalho"));
		Path arquivo = trabalho.resolve("ecd-assinada.txt");
		try (var ecd = getClass().getResourceAsStream("/copiaseguranca/ecd-assinada.txt")) {
			Files.copy(ecd, arquivo);
		}
		File responsavel = pasta.resolve("responsavel.p12").toFile();
		TransmitirEscrituracaoTest.criarCertificado(responsavel, "LUCIA DIRETORA", "52998224725");
		File contador = pasta.resolve("contador.p12").toFile();
		TransmitirEscrituracaoTest.criarCertificado(contador, "PEDRO CONTADOR", "11144477735");
		Path copias = Files.createDirectories(pasta.resolve("copias"));
		String saida = executar(arquivo.toString(), copias.toString(), responsavel.toString(), contador.toString(), "senha-teste");
		assertTrue(saida.contains("ASSINADA ASSINADA 2\n"), saida);
		assertTrue(saida.contains("COPIA true\n"), saida);
		assertTrue(saida.contains("AVISO MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO"), saida);
		assertTrue(saida.contains("RESTAURADA ASSINADA " + copias.resolve("restaurada/entrega.txt") + " mesmo arquivo=true assinaturas=2\n"), saida);
		String relatorio = saida.substring(saida.indexOf("RELATORIO_ASSINATURAS "));
		assertTrue(relatorio.contains("|LUCIA DIRETORA|529.982.247-25|DIRETOR|Sim|a escrituração|")
				&& relatorio.contains("|PEDRO CONTADOR|111.444.777-35|CONTADOR|Não|a escrituração|")
				&& relatorio.contains("|Assinantes da escrituração: 2"), saida);
		assertFalse(saida.contains("FALHA"), saida);
	}

	/** Uma inconsistência cujos textos têm '#', '\\' e quebra de linha volta da cópia com os mesmos campos. */
	@Test
	@SuppressWarnings("unchecked")
	void aInconsistenciaComCerquilhaEQuebraDeLinhaVoltaComOsMesmosCampos() {
		String[] colunas = {"7", "E", "MSG_X", "HIST", "NF #12\nparcela 1", "C:\\notas", "null", "|I250|NF #12|", "30", "9", "8", null};
		int[] lidas = {0};
		Object pagina = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ResultSet.class, ResultSetMetaData.class},
				(p, m, a) -> switch (m.getName()) {
					case "next" -> lidas[0]++ == 0;
					case "getMetaData" -> p;
					case "getColumnCount" -> colunas.length;
					case "getString" -> colunas[(Integer) a[0] - 1];
					default -> null;
				});
		IIteradorPaginas<Inconsistencia> paginas = (IIteradorPaginas<Inconsistencia>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IIteradorPaginas.class}, (p, m, a) -> m.getName().equals("irParaProximaPagina") ? pagina : null);
		Inconsistencia lida = new LeitorInconsistencias(new InputStreamInconsistencias(paginas)).getInconsistencia();
		assertEquals(List.of("NF #12\nparcela 1", "C:\\notas", "null", "|I250|NF #12|", 30L, 9L, 8L), List.of(lida.getValorCampo(),
				lida.getValorEsperado(), lida.getNomeRegistro(), lida.getValorRegistro(), lida.getLinhaArquivo(), lida.getIdRegistro(), lida.getIdRegistroPai()));
	}

	/** Roda o CopiaSegurancaFilho com os argumentos dados na pasta de trabalho, com o seu banco; devolve o que ele escreveu. */
	private String executar(String... argumentos) throws Exception {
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
		ServidorTabelas servidorTabelas = ServidorTabelas.iniciar(Files.createDirectories(pasta.resolve("servidortabelas")), 0);
		Process filho = null;
		try {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			List<String> comando = new ArrayList<>(List.of(java, "-Dfile.encoding=ISO-8859-1", "-Djava.awt.headless=true",
					"-Dsped.url.atualizacao.tabelas=" + servidorTabelas.getUrl(), "-Duser.home=" + Files.createDirectories(pasta.resolve("home")),
					"-cp", System.getProperty("java.class.path"), CopiaSegurancaFilho.class.getName()));
			comando.addAll(List.of(argumentos));
			filho = new ProcessBuilder(comando)
					.directory(trabalho.toFile()).redirectErrorStream(true).redirectOutput(trabalho.resolve("saida.txt").toFile()).start();
			boolean terminou = filho.waitFor(240, TimeUnit.SECONDS);
			String saida = Files.readString(trabalho.resolve("saida.txt"), StandardCharsets.ISO_8859_1);
			assertTrue(terminou, saida);
			assertEquals(0, filho.exitValue(), saida);
			return saida;
		} finally {
			if (filho != null && filho.isAlive()) {
				filho.descendants().forEach(ProcessHandle::destroyForcibly);
				filho.destroyForcibly();
			}
			servidorTabelas.parar();
		}
	}
}
