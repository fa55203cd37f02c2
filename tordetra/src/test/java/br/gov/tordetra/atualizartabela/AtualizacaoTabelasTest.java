/*
 * Runs the external-table system end to end in one test. An in-memory configuration names one
 * package with UF and MUNICIPIO tables whose hashes come from the bundled resource files, and
 * SistemaTabelas installs and checks them. TabelaUf then reads the UF rows with validity
 * filtering. A local ServidorTabelas, reached through a system property, serves a newer catalog,
 * and the test checks what gets replaced, what gets refused and what survives a reload. The
 * configuration must be loaded before getTabela or atualizarTabelas, and the property must point
 * at a running server before each update.
 */
package br.gov.tordetra.atualizartabela;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import substitutos.servidortabelas.ServidorTabelas;
import variaveisambiente.atualizadortabela.VariaveisAmbiente;

/**
 * O trabalho das tabelas externas: um pacote distribuído (recursos /tabelas/PACOTE_TESTE) instalado
 * e lido pela configuração e por uma TabelaExterna, e uma atualização trazida do servidor de
 * tabelas substituto em 127.0.0.1 que troca a versão antiga; um arquivo que não confere com o hash
 * do catálogo é recusado, e o servidor fora do ar dá ExcecaoConsultarVersao.
 */
@Timeout(60)
class AtualizacaoTabelasTest {

	/**
	 * Used as the resource folder, the installed subfolder and the package code in both catalogs;
	 * TabelaUf returns it so it reads that same package.
	 */
	private static final String PACOTE = "PACOTE_TESTE";

	/**
	 * JUnit gives each test a fresh directory; it holds the local tabelas folder and the trees the
	 * server publishes.
	 */
	@TempDir
	Path pasta;

	/**
	 * Kept in a field so encerrar can stop it even when an assertion fails midway; the test sets
	 * it to null after stopping it itself so it is not stopped twice.
	 */
	private ServidorTabelas servidor;

	@AfterEach
	void encerrar() {
		// Clears the server URL so a later test never reaches a server that has already been
		// stopped.
		System.clearProperty(VariaveisAmbiente.PROPRIEDADE_URL_TABELAS);
		if (servidor != null) {
			servidor.parar();
		}
	}

	/** A tabela de UFs do teste: código, descrição e uma coluna extra. */
	static class TabelaUf extends TabelaExterna {

		/**
		 * Declares the checked exceptions that the TabelaExterna constructor throws.
		 */
		TabelaUf() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
			super();
		}

		@Override
		public String getCodigoTabela() {
			// Must equal the tipo code of table 1 in both catalogs.
			return "UF";
		}

		@Override
		public String getCodigoPacote() {
			return PACOTE;
		}

		@Override
		public List<String> getNomesOutrosCampos() {
			// The extra column after codigo, descricao, dtIni and dtFin; its values come back
			// through getOutrosCampos keyed by this name.
			return List.of("codigo_ibge");
		}
	}

	@Test
	void carregaPacoteDistribuidoEAtualizaDoServidor() throws Exception {
		byte[] ufDistribuida = recurso("UF.txt");
		byte[] municipioDistribuido = recurso("MUNICIPIO.txt");
		Path tabelas = pasta.resolve("tabelas");
		// The diretorio attribute points at the temp folder, so installation writes there.
		// MUNICIPIO has no arquivo attribute, yet the test later reads MUNICIPIO.txt from the
		// package folder. Both hashes are computed from the bundled bytes, so the installed files
		// pass verificarIntegridade.
		String configuracao = "<sistema cod=\"TESTE\" diretorio=\"" + tabelas + "\">"
				+ "<tipo cod=\"UF\" desc=\"Unidades da federação\"/><tipo cod=\"MUNICIPIO\" desc=\"Municípios\"/>"
				+ "<pacote cod=\"" + PACOTE + "\" desc=\"Pacote de teste\">"
				+ "<tabela id=\"1\" tipo=\"UF\" versao=\"1\" desc=\"UF\" arquivo=\"UF.txt\" hash=\"" + hash(ufDistribuida) + "\"/>"
				+ "<tabela id=\"2\" tipo=\"MUNICIPIO\" versao=\"1\" desc=\"Municípios\" hash=\"" + hash(municipioDistribuido) + "\"/>"
				+ "</pacote></sistema>";

		// o pacote distribuído é instalado na pasta local e lido pela tabela externa
		SistemaTabelas.carregarConfiguracao(fluxo(configuracao));
		// Looks up the table by package code and tipo code; the same Tabela object is compared
		// with the update result further down.
		Tabela uf = SistemaTabelas.getTabela(PACOTE, "UF");
		// The installed file lives at diretorio / package code / arquivo.
		assertEquals(tabelas.resolve(PACOTE).resolve("UF.txt").toString(), SistemaTabelas.getCaminho(uf));
		assertTrue(SistemaTabelas.verificarIntegridade(uf));
		assertTrue(SistemaTabelas.verificarIntegridade(SistemaTabelas.getTabela(PACOTE, "MUNICIPIO")));
		// Built only after carregarConfiguracao has installed the package, because it reads the
		// installed UF file.
		TabelaUf tabelaUf = new TabelaUf();
		assertEquals("Acre", tabelaUf.getItem("AC").getDescricao());
		assertEquals("27", tabelaUf.getItem("AL").getOutrosCampos().get("codigo_ibge"));
		// Before parametrizar, getItem returns XX, a row that is absent once the 01012024 validity
		// date is applied.
		assertNotNull(tabelaUf.getItem("XX"));
		// Dates use the ddMMyyyy form. After this call, getItem and getQtdeItens count only rows
		// valid on 1 Jan 2024, which leaves two.
		tabelaUf.parametrizar(TabelaArquivoComValidade.getConfiguracoesDeDataValida(UtilData.converterDataSped2Date("01012024")));
		assertNull(tabelaUf.getItem("XX"), "item fora da validade");
		assertEquals(2, tabelaUf.getQtdeItens());

		// o servidor tem a versão 2 das duas tabelas; a de municípios com um hash que não confere
		byte[] ufNova = "codigo|descricao|dtIni|dtFin|codigo_ibge\nAC|Acre (versão 2)|||12\n".getBytes(StandardCharsets.ISO_8859_1);
		// The server root holds one folder per system code; under TESTE sit the catalog
		// tabelas.xml and one folder per package.
		Path servida = pasta.resolve("servidor").resolve("TESTE");
		Files.createDirectories(servida.resolve(PACOTE));
		Files.write(servida.resolve(PACOTE).resolve("UF.txt"), ufNova);
		Files.write(servida.resolve(PACOTE).resolve("MUNICIPIO.txt"), "codigo|descricao\n1|Outro\n".getBytes(StandardCharsets.ISO_8859_1));
		// Both entries move to version 2. The UF hash is computed from ufNova, but the MUNICIPIO
		// hash is not computed from the served file, so the test expects that transfer to be
		// rejected.
		Files.writeString(servida.resolve("tabelas.xml"), "<sistema cod=\"TESTE\">"
				+ "<tipo cod=\"UF\"/><tipo cod=\"MUNICIPIO\"/><pacote cod=\"" + PACOTE + "\" desc=\"Pacote de teste\">"
				+ "<tabela id=\"1\" tipo=\"UF\" versao=\"2\" desc=\"UF\" arquivo=\"UF.txt\" hash=\"" + hash(ufNova) + "\"/>"
				+ "<tabela id=\"2\" tipo=\"MUNICIPIO\" versao=\"2\" desc=\"Municípios\" hash=\"" + "0".repeat(40) + "\"/>"
				+ "</pacote></sistema>", StandardCharsets.UTF_8);
		// Port 0 lets the server pick a free port; getUrl reports the one it bound.
		servidor = ServidorTabelas.iniciar(pasta.resolve("servidor"), 0);
		assertTrue(servidor.getUrl().startsWith("http://127.0.0.1:"));
		// atualizarTabelas reads the server address from this property.
		System.setProperty(VariaveisAmbiente.PROPRIEDADE_URL_TABELAS, servidor.getUrl());

		SeletorTodas seletor = new SeletorTodas();
		MonitorRegistro monitor = new MonitorRegistro();
		// The selector receives the outdated packages and returns its selection. The monitor
		// receives per-table errors and the completion call. The result lists only the packages
		// whose tables were actually updated.
		List<Pacote> atualizados = SistemaTabelas.atualizarTabelas(seletor, monitor);

		// Both tables are offered because the served versions (2) are above the installed ones
		// (1).
		assertEquals(2, seletor.oferecidas.size(), "as duas tabelas estavam desatualizadas");
		// Only UF got through, so there is one package holding exactly the uf object.
		assertEquals(1, atualizados.size());
		assertEquals(List.of(uf), atualizados.get(0).getTabelas());
		assertTrue(seletor.avisadoAtualizadas);
		assertTrue(monitor.concluida);
		// a versão nova substituiu a antiga
		assertArrayEquals(ufNova, Files.readAllBytes(tabelas.resolve(PACOTE).resolve("UF.txt")));
		assertEquals(2, SistemaTabelas.getTabela(PACOTE, "UF").getVersao());
		assertTrue(SistemaTabelas.verificarIntegridade(uf));
		// Re-reads the replaced file. AL disappears because the new file has only AC.
		tabelaUf.recarregar();
		assertEquals("Acre (versão 2)", tabelaUf.getItem("AC").getDescricao());
		assertNull(tabelaUf.getItem("AL"));
		// o arquivo que não confere com o hash foi recusado: fica a versão antiga
		assertEquals(1, monitor.erros.size());
		assertEquals("MUNICIPIO", monitor.erros.get(0).getCodTipo());
		assertEquals(1, SistemaTabelas.getTabela(PACOTE, "MUNICIPIO").getVersao());
		assertArrayEquals(municipioDistribuido, Files.readAllBytes(tabelas.resolve(PACOTE).resolve("MUNICIPIO.txt")));

		// relida a configuração distribuída, a versão recebida prevalece (metadados locais)
		assertTrue(Files.isRegularFile(tabelas.resolve(LeitorMetadadosTabelasLocal.ARQUIVO_METADADOS_LOCAL)));
		SistemaTabelas.carregarConfiguracao(fluxo(configuracao));
		assertEquals(2, SistemaTabelas.getTabela(PACOTE, "UF").getVersao());
		assertTrue(SistemaTabelas.verificarIntegridade(SistemaTabelas.getTabela(PACOTE, "UF")));
		assertArrayEquals(ufNova, Files.readAllBytes(tabelas.resolve(PACOTE).resolve("UF.txt")));

		// servidor sem catálogo deste sistema: nada a atualizar, nada é oferecido (a verificação da partida)
		servidor.parar();
		// This root has no TESTE folder, so there is no catalog for this system; the update
		// returns an empty list and nothing reaches the selector.
		Files.createDirectories(pasta.resolve("vazia"));
		servidor = ServidorTabelas.iniciar(pasta.resolve("vazia"), 0);
		System.setProperty(VariaveisAmbiente.PROPRIEDADE_URL_TABELAS, servidor.getUrl());
		SeletorTodas nenhuma = new SeletorTodas();
		assertTrue(SistemaTabelas.atualizarTabelas(nenhuma, new MonitorRegistro(), null).isEmpty());
		assertTrue(nenhuma.oferecidas.isEmpty());

		// servidor fora do ar
		servidor.parar();
		// Set to null because the server is already stopped; the property still holds its old URL.
		servidor = null;
		// With nothing listening at that URL, the version query fails with ExcecaoConsultarVersao.
		assertThrows(ExcecaoConsultarVersao.class, () -> SistemaTabelas.atualizarTabelas(new SeletorTodas(), new MonitorRegistro(), null));
	}

	/**
	 * Reads a bundled table copy from the test classpath under /tabelas/PACOTE_TESTE/.
	 */
	private static byte[] recurso(String nome) throws IOException {
		try (InputStream is = AtualizacaoTabelasTest.class.getResourceAsStream("/tabelas/" + PACOTE + "/" + nome)) {
			return is.readAllBytes();
		}
	}

	/**
	 * Uses LeitorMetadadosTabelasLocal's own hash function, so the catalog hashes are computed the
	 * same way as the ones the library checks.
	 */
	private static String hash(byte[] dados) {
		return LeitorMetadadosTabelasLocal.calcularHash(dados);
	}

	/**
	 * UTF-8 matches the default encoding of an XML document without a declaration; the
	 * configuration contains non-ASCII descriptions.
	 */
	private static InputStream fluxo(String texto) {
		return new ByteArrayInputStream(texto.getBytes(StandardCharsets.UTF_8));
	}

	/** Seleciona todas as tabelas oferecidas. */
	static class SeletorTodas implements ISeletorTabelasAtualizar {

		/**
		 * Doubles as the selection: every table offered is returned as selected, in the order
		 * offered.
		 */
		final List<Tabela> oferecidas = new ArrayList<Tabela>();
		/**
		 * Set only by tabelasAtualizadas.
		 */
		boolean avisadoAtualizadas;

		@Override
		public void setPacotesComTabelasAtualizar(List<Pacote> pacotes) {
			for (Pacote pacote : pacotes) {
				oferecidas.addAll(pacote.getTabelas());
			}
		}

		@Override
		public List<Tabela> getTabelasSelecionadasParaAtualizar() {
			return oferecidas;
		}

		/**
		 * Left empty; the empty-server case is checked through oferecidas instead.
		 */
		@Override
		public void naoHaTabelasDesatualizadas() {
		}

		@Override
		public void tabelasAtualizadas() {
			avisadoAtualizadas = true;
		}
	}

	/** Registra os erros e a conclusão da transferência. */
	static class MonitorRegistro implements IMonitorTransferenciaTabela {

		/**
		 * Every table passed to setErroTransferenciaTabela, in call order.
		 */
		final List<Tabela> erros = new ArrayList<Tabela>();
		List<Tabela> transferir;
		boolean concluida;

		@Override
		public void setTitulo(String titulo) {
		}

		@Override
		public void setTituloAcao(String titulo) {
		}

		@Override
		public void setTabelasTransferir(List<Tabela> tabelas) {
			// Kept so getTabelasTransferir returns exactly the list the update handed in.
			transferir = tabelas;
		}

		@Override
		public List<Tabela> getTabelasTransferir() {
			return transferir;
		}

		@Override
		public void setProgresso(Object objetoProcessado, int progresso) {
		}

		@Override
		public void setTransferenciaConcluidaComSucesso(Tabela tabela) {
		}

		@Override
		public void setErroTransferenciaTabela(Tabela tabela, String msgErro) {
			erros.add(tabela);
		}

		@Override
		public void transferenciaConcluida() {
			// Records that the transfer signalled completion, which the test asserts even though
			// MUNICIPIO failed.
			concluida = true;
		}

		@Override
		public boolean foiCanceladoOuFechado() {
			// Never reports a cancel, so every selected table is attempted.
			return false;
		}

		@Override
		public void exibir() {
		}

		@Override
		public void fechar() {
		}
	}
}
