/*
 * Checks the pending-items report built from an import of the same five-line file used by
 * ImportacaoValidacaoTest. It reuses that class's descriptor, coordinator, connection settings and
 * server start/stop, after pointing its working folder at this class's temporary directory. The
 * filled JasperPrint is flattened into text rows by position, rows whose first cell is a type are
 * taken as inconsistencies, and link-typed text elements are collected to check the tie to the
 * editor. One test covers a complete import and its editor link; the other covers an import
 * stopped by the error limit.
 */
package br.gov.tordetra.vepxml.validador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.fachada.FachadaVepModuloEdicao;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

/**
 * O relatório de pendências como os programas o pedem depois da importação: importa o arquivo com
 * erros do ImportacaoValidacaoTest (mesmo descritor e coordenador, servidor de banco próprio) e
 * confere as linhas e os totais do relatório preenchido, a ligação com a edição e o relatório de
 * uma importação interrompida.
 */
class RelatorioResultadoValidacaoTest {

	/**
	 * This class's own temporary folder, handed to ImportacaoValidacaoTest before its server is
	 * started.
	 */
	@TempDir
	static Path pasta;

	@BeforeAll
	static void iniciar() throws Exception {
		// Must be set before iniciarServidor, which resolves the data directory and the test file
		// from pastaDeTrabalho. When this class runs alone, JUnit does not inject the other
		// class's @TempDir, so the field would otherwise be null.
		ImportacaoValidacaoTest.pastaDeTrabalho = pasta;
		ImportacaoValidacaoTest.iniciarServidor();
	}

	@AfterAll
	static void encerrar() throws Exception {
		// Stops the server started in iniciar.
		ImportacaoValidacaoTest.encerrarServidor();
	}

	/**
	 * Opens a persistence on the shared server; the caller must close it with fecharPersistencia.
	 */
	private static IPersistencia abrir(String nomeBD) {
		return FachadaVepModuloPersistencia.getGerentePersistencia(ImportacaoValidacaoTest.descritor).abrirPersistencia(nomeBD,
				ImportacaoValidacaoTest.descritor, ImportacaoValidacaoTest.configuracao());
	}

	/**
	 * A maximoErros of 0 imports the whole file; 1 makes the import throw at the second error.
	 */
	private static void importar(String nomeBD, int maximoErros) throws Exception {
		FachadaVepModuloValidador.importarArquivo(ImportacaoValidacaoTest.leitor(), ImportacaoValidacaoTest.descritor,
				new CoordenadorImportacaoDefault(ImportacaoValidacaoTest.coordenador()), nomeBD, maximoErros, 0,
				ImportacaoValidacaoTest.configuracao(), null, new SessaoVep());
	}

	/** As linhas de texto do relatório: os textos de cada altura da página, da esquerda para a direita. */
	private static List<List<String>> linhas(JasperPrint print) {
		List<List<String>> linhas = new ArrayList<>();
		for (JRPrintPage pagina : print.getPages()) {
			// A TreeMap keyed by Y gives rows from top to bottom, and the inner TreeMap keyed by X
			// orders each row from left to right; two texts at the same X and Y keep only the
			// last. For example, "Erro" at (y 40, x 10) and "C100" at (y 40, x 60) become the row
			// [Erro, C100].
			Map<Integer, TreeMap<Integer, String>> porAltura = new TreeMap<>();
			for (JRPrintElement elemento : pagina.getElements()) {
				if (elemento instanceof JRPrintText texto) {
					// Null text becomes an empty string, so an empty cell still counts as a
					// column, as with the blank line column of the warning row.
					porAltura.computeIfAbsent(texto.getY(), y -> new TreeMap<>()).put(texto.getX(),
							texto.getFullText() == null ? "" : texto.getFullText());
				}
			}
			// Rows are appended page by page; a row exists only after a put, so none is empty.
			porAltura.values().forEach(linha -> linhas.add(new ArrayList<>(linha.values())));
		}
		return linhas;
	}

	/** As linhas de inconsistência: as que começam pelo tipo. */
	private static List<List<String>> inconsistencias(JasperPrint print) {
		// get(0) always finds a cell because linhas never yields an empty row.
		return linhas(print).stream().filter(l -> l.get(0).equals("Erro") || l.get(0).equals("Advertência"))
				.collect(Collectors.toList());
	}

	private static List<JRPrintText> hiperlinks(JasperPrint print) {
		List<JRPrintText> links = new ArrayList<>();
		for (JRPrintPage pagina : print.getPages()) {
			for (JRPrintElement elemento : pagina.getElements()) {
				// Keeps only text elements whose link type equals the panel's hyperlink type; the
				// report built without an editor yields none.
				if (elemento instanceof JRPrintText texto
						&& PainelVisualizarRelatorioResultadoValidacao.TIPO_HIPERLINK.equals(texto.getLinkType())) {
					links.add(texto);
				}
			}
		}
		return links;
	}

	@Test
	void relatorioDaImportacaoTemUmaLinhaPorInconsistenciaEOsTotais() throws Exception {
		// Imports with no error limit into escrit_relatorio.
		importar("escrit_relatorio", 0);
		IPersistencia persistencia = abrir("escrit_relatorio");
		try {
			// como o contabilpva e o irpjpva depois da importação, sem editor e sem cabeçalho próprio
			PainelVisualizarRelatorioResultadoValidacao painel = FachadaVepModuloValidador.getRelatorioValidacao(persistencia,
					ImportacaoValidacaoTest.descritor, null, null, false, false);
			// The whole report fits on one page.
			JasperPrint print = painel.getJasperPrint();
			assertEquals(1, print.getPages().size());
			List<String> textos = linhas(print).stream().flatMap(List::stream).collect(Collectors.toList());
			assertTrue(textos.contains("Relatório de Pendências da Validação"), textos.toString());
			assertTrue(textos.contains(EnumResultadoValidacao.ERRO.getDescricao()), textos.toString());
			assertTrue(textos.contains("Leiaute 9902 versão 1"), textos.toString());

			// tipo, registro, linha, campo, valor e mensagem (sem arquivo de mensagens: o id e os parâmetros), na ordem do arquivo
			assertEquals(List.of(
					List.of("Erro", "C100", "3", "NUM", "X", "MSG_ERRO_TIPO_CAMPO"),
					List.of("Erro", "C100", "4", "CNPJ", "11222333000100", "MSG_VALIDA_CNPJ"),
					List.of("Erro", "0000", "5", "REG", "", "MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA"),
					List.of("Advertência", "C100", "", "", "", "MSG_QTD_MAXIMA [2]")), inconsistencias(print));
			assertTrue(textos.contains("Total de pendências: 4   Erros: 3   Advertências: 1"), textos.toString());
			assertTrue(hiperlinks(print).isEmpty(), "sem edição, as mensagens não são hiperlinks");

			// The panel's counts agree with the report rows.
			assertEquals(EnumResultadoValidacao.ERRO, painel.getResultadoValidacao());
			assertEquals(3, painel.getQuantidadeErros());
			assertEquals(1, painel.getQuantidadeAdvertencias());
			assertTrue(painel.getMensagemResultadoValidacao().contains("3 erros e 1 advertência"), painel.getMensagemResultadoValidacao());
			assertNotNull(painel.getVisualizador());
		} finally {
			persistencia.fecharPersistencia();
		}

		// ligado à edição: a mensagem de uma inconsistência de registro gravado abre o registro no editor
		List<Object[]> selecionados = new ArrayList<>();
		// Collects throwables passed to the error handler of the edition and of the linked report;
		// it must stay empty.
		List<Throwable> erros = new ArrayList<>();
		SelecaoErroRelatorioValidacaoListenerDefault ouvinte = new SelecaoErroRelatorioValidacaoListenerDefault() {
			@Override
			public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro,
					String idCampo, Registro registro) {
				assertNotNull(persistencia, "o ouvinte recebe a persistência por injeção");
				// NUM identifies which stored C100 the editor opened.
				selecionados.add(new Object[] { idErro, mensagem, metadadosRegistro.getId(), idCampo, registro.getCampo("NUM").getValor() });
			}
		};
		// Opens the database stored by the first part of this test for editing; the finally block
		// below closes it.
		EdicaoEscrituracao edicao = FachadaVepModuloEdicao.abrirEscrituracaoParaEdicao(null, erros::add, ImportacaoValidacaoTest.descritor,
				"escrit_relatorio", ImportacaoValidacaoTest.configuracao(), null, null);
		try {
			// With the edition linked, messages of inconsistencies on stored records become
			// hyperlinks.
			PainelVisualizarRelatorioResultadoValidacao painel = FachadaVepModuloEdicao.getRelatorioValidacaoIntegradoComEdicao(null,
					edicao, ImportacaoValidacaoTest.descritor, erros::add, ouvinte, edicao.getSessao(), null, null);
			List<JRPrintText> links = hiperlinks(painel.getJasperPrint());
			List<String> textosLinks = links.stream().map(JRPrintText::getFullText).collect(Collectors.toList());
			assertTrue(textosLinks.contains("MSG_VALIDA_CNPJ"), textosLinks.toString());
			// indexOf on the texts gives the position of the matching element in links, since both
			// lists share the same order.
			JRPrintText cnpj = links.get(textosLinks.indexOf("MSG_VALIDA_CNPJ"));
			// Selecting the link calls the listener once.
			assertTrue(painel.selecionarHiperlink(cnpj));
			assertEquals(1, selecionados.size());
			assertEquals(List.of("MSG_VALIDA_CNPJ", "MSG_VALIDA_CNPJ", "C100", "CNPJ", "3"), List.of(selecionados.get(0)));
			assertEquals(List.of(), erros);
			// The import footer stays hidden for an escrituração that was stored.
			assertTrue(!painel.getPnlRodapeImportacao().isVisible());
		} finally {
			edicao.fechar();
		}
	}

	@Test
	void importacaoInterrompidaMostraOQueFoiEncontradoSemLigarAosRegistros() throws Exception {
		// máximo de 1 erro: o segundo interrompe a importação, sem gravar registros
		assertThrows(ExcecaoMaximoInconsistenciasUltrapassado.class, () -> importar("escrit_relatorio_maximo", 1));
		IPersistencia persistencia = abrir("escrit_relatorio_maximo");
		try {
			// como o fiscalpva mostra o resultado de uma importação que não terminou
			PainelVisualizarRelatorioResultadoValidacao painel = FachadaVepModuloValidador.getRelatorioValidacaoNaoImportada(persistencia,
					ImportacaoValidacaoTest.descritor, null, null, true);
			// Report for the unfinished import, read from escrit_relatorio_maximo.
			JasperPrint print = painel.getJasperPrint();
			List<String> textos = linhas(print).stream().flatMap(List::stream).collect(Collectors.toList());
			assertTrue(textos.contains("Relatório de Pendências da Importação"), textos.toString());
			assertTrue(textos.contains(EnumResultadoValidacao.ERRO_IMPORTACAO.getDescricao()), textos.toString());
			assertEquals(List.of(
					List.of("Erro", "C100", "3", "NUM", "X", "MSG_ERRO_TIPO_CAMPO"),
					List.of("Erro", "C100", "4", "CNPJ", "11222333000100", "MSG_VALIDA_CNPJ")), inconsistencias(print));
			assertTrue(textos.contains("Total de pendências: 2   Erros: 2   Advertências: 0"), textos.toString());
			// There are no hyperlinks, since no records were stored to open.
			assertTrue(hiperlinks(print).isEmpty());
			assertEquals(EnumResultadoValidacao.ERRO_IMPORTACAO, painel.getResultadoValidacao());
			// The footer text tells the user that the file was not imported.
			assertTrue(painel.getPnlRodapeImportacao().getLblText().getText().contains("não foi importada"));
		} finally {
			persistencia.fecharPersistencia();
		}
	}
}
