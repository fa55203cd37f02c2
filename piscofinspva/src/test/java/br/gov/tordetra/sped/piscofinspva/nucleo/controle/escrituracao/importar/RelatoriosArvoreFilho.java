/*
 * Runs in its own JVM: it starts the desktop program, waits for the main window, imports the file
 * in args[0] and builds a series of reports. Each report's text goes to standard output on one
 * labelled line so the parent process can search it. Most reports pass through imprimir, which
 * reloads the header and footer data, runs a generator lambda and flattens every text element into
 * one "|"-joined string. The consolidated report is also exported as PDF to args[1]. args[2] and
 * args[3] supply the two establishment CNPJs, and args[4] a second file for the
 * suspended-exigibility report.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import java.util.Arrays;

import javax.swing.JFrame;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.contribuicoesexigibilidadesuspensa.ControleContribuicoesExigibilidadeSuspensa;
import br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom.ControleObterItensBlocoM;
import br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom.ControleRelatorioItensBlocoM;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.CriacaoTabelaItensPisCofins;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.ControleRelatorioRegistrosFiscais;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.ControleRelatorioRegistrosFiscaisConsolidado;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco.ControleRelatorioRegFiscaisCstAliqBlocoConsolidado;
import br.gov.tordetra.sped.piscofinspva.relatorios.blocoregistrocst.ControleRelatorioBlocoRegistroCst;
import br.gov.tordetra.sped.piscofinspva.relatorios.totaisblocoscfop.ControleRelatorioTotaisBlocosCfop;
import br.gov.tordetra.sped.piscofinspva.relatorios.creditosacumulados.ControleRelatorioCreditoAcumuladoPeriodosAnteriores;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta.ControleRelatorioReceitaBruta;
import br.gov.tordetra.sped.piscofinspva.relatorios.receitabruta.demonstrativo.consolidado.ControleRelatorioCrbDc;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do teste dos relatórios da árvore: parte o programa, importa o arquivo
 * dado e gera os relatórios como as ações da árvore os montam (controle de relatórios com o
 * cabeçalho da escrituração, persistência aberta), escrevendo na saída o texto de cada um e salvando
 * o primeiro em PDF no caminho dado.
 */
public class RelatoriosArvoreFilho {

	/**
	 * Lets each report be handed to imprimir as a lambda; gerar declares Exception because the
	 * report controllers it wraps throw checked exceptions.
	 */
	interface Gerador {
		IRelatorio gerar() throws Exception;
	}

	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		// Polls every 200 ms for up to 60 seconds for the main window to exist and be showing.
		// Once the limit passes, execution continues with whatever reference was last read, and
		// that window owns every progress dialog below.
		long limite = System.currentTimeMillis() + 60000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		try {
			IControleImportarEscrituracao importar = FabricaControle.getSingleton()
					.getServico(IControleImportarEscrituracao.class);
			// Imports through the service the factory provides, with the configured maximum
			// numbers of errors and warnings.
			Escrituracao e = importar.importarEscrituracao(args[0], new ImportarEscrituracaoFilho.Interacao(false),
					new DialogProgresso(janela, "Importando a escrituração selecionada"),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), false);
			// The factory's version is set from the imported escrituração before persistence is
			// opened and the report service is fetched from the same factory.
			FabricaControle.getSingleton().setarVersao(e);
			IPersistencia p = PersistenciaPVA.getSingleton().abrirPersistencia(e);
			IControleGerarRelatorio c = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
			// The report controller is initialised with the fiscal-escrituração persistence, which
			// is separate from the handle p that the individual report controllers receive.
			c.inicializarControleRelatorios(PersistenciaPVA.getSingleton().abrirPersistenciaEscrituracaoFiscal(e));
			// The consolidated report is the only one whose JasperPrint is kept, so it can be
			// written as PDF.
			JasperPrint consolidado = imprimir("CONSOLIDADO", c, e, () -> new ControleRelatorioRegistrosFiscaisConsolidado(e, p, c).gerarRelatorio());
			JasperExportManager.exportReportToPdfFile(consolidado, args[1]);
			// Establishment selections are display strings built from the arguments, for example
			// "11222333000181 - MATRIZ" and "11222333000262 - FILIAL".
			imprimir("ESTABELECIMENTOS", c, e, () -> new ControleRelatorioRegistrosFiscais(p, c)
					.criarRelatorio(Arrays.asList(args[2] + " - MATRIZ", args[3] + " - FILIAL"), e));
			imprimir("BLOCO_REGISTRO_CST", c, e, () -> {
				// The title is set inside the lambda because imprimir has already reloaded the
				// header parameter. Setting it earlier would be undone by that reload.
				c.getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibido.RELATORIO_BLOCO_REGISTRO_CST.getTitulo().toUpperCase());
				return new ControleRelatorioBlocoRegistroCst(p, c.getParametroCabecalhoRodape()).gerarRelatorio();
			});
			imprimir("CFOP", c, e, () -> new ControleRelatorioTotaisBlocosCfop(p, c.getParametroCabecalhoRodape()).criarRelatorio(
					Arrays.asList(args[2] + " - MATRIZ", args[3] + " - FILIAL"), Arrays.asList("C - Documentos Fiscais I", "D - Documentos Fiscais II"),
					Arrays.asList("1102 - Compra", "5102 - Venda", "5405 - Venda ST")));
			imprimir("CST_ALIQUOTA_BLOCO", c, e, () -> new ControleRelatorioRegFiscaisCstAliqBlocoConsolidado(e, p, c).gerarRelatorio());
			// itens do bloco M, como as duas ações da árvore: a tabela dos itens confirmada antes
			CriacaoTabelaItensPisCofins.confirmarGeracaoTabela(p);
			// Builds the Bloco M item report twice, for utilised items (true) and then for the
			// rest (false). gerarRelatorio returns a JasperPrint directly rather than an
			// IRelatorio, so imprimir is bypassed and the header data is reloaded by hand on each
			// pass. The error callback prints FALHA so the parent notices the failure.
			for (boolean utilizados : new boolean[] { true, false }) {
				c.carregarDadosCabecalhoRodape(e);
				JasperPrint itens = new ControleRelatorioItensBlocoM(e.getDescritor(), p, c, new ControleObterItensBlocoM(p), utilizados,
						erro -> System.out.println("FALHA " + erro)).gerarRelatorio(e);
				StringBuilder texto = new StringBuilder();
				for (JRPrintPage pagina : itens.getPages()) {
					textos(pagina.getElements(), texto);
				}
				System.out.println((utilizados ? "ITENS_CONSIDERADOS " : "ITENS_NAO_CONSIDERADOS ") + texto);
			}
			imprimir("PIS_COFINS", c, e, () -> c.gerarRelatorioContribuicaoPisPasep(null));
			imprimir("CREDITOS", c, e, () -> c.gerarRelatorioDemonstracaoCreditosApuracaPeriodo(null));
			// The two credit reports differ only in the period string: "102024" for ANTERIORES and
			// "012020" for SEM_PERIODO.
			imprimir("ANTERIORES", c, e, () -> new ControleRelatorioCreditoAcumuladoPeriodosAnteriores(p, c, e.getDescritor())
					.criarRelatorio(e, null, "102024", Arrays.asList("01 - Crédito decorrente de operações próprias"), Arrays.asList("101 - Alíquota Básica")));
			imprimir("SEM_PERIODO", c, e, () -> new ControleRelatorioCreditoAcumuladoPeriodosAnteriores(p, c, e.getDescritor())
					.criarRelatorio(e, null, "012020", Arrays.asList("01 - Crédito decorrente de operações próprias"), Arrays.asList("101 - Alíquota Básica")));
			imprimir("RECEITA_BRUTA", c, e, () -> new ControleRelatorioCrbDc(p, c).gerarRelatorio());
			// por estabelecimento, como o painel: preenchido em criarRelatorio (sem janela de progresso)
			c.carregarDadosCabecalhoRodape(e);
			// This report yields a Swing JRViewer rather than an IRelatorio, so only its component
			// count is printed, not its text.
			JRViewer porAtividade = new ControleRelatorioReceitaBruta(p, c.getParametroCabecalhoRodape())
					.criarRelatorio(Arrays.asList("47111000", "56111201"), e, "porEstabelecimento");
			System.out.println("RECEITA_BRUTA_ATIVIDADES " + porAtividade.getComponentCount());
			// Runs last, in the same JVM, importing the second file.
			exigibilidadeSuspensa(janela, args[4]);
		} catch (Throwable t) {
			// Any Throwable, including errors from the report library, becomes a FALHA line, and
			// control still falls through to the shutdown below.
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		// Output is flushed before the database shutdown and System.exit, so the log holds every
		// line. The exit code is 0 even after a failure; only the FALHA text marks one.
		System.out.flush();
		PersistenciaPVA.getSingleton().encerrarSGBD();
		System.exit(0);
	}

	/** Como a ação da árvore: as partes 'E' e 'D' e o total, numa só impressão. */
	private static void exigibilidadeSuspensa(JFrame janela, String arquivo) throws Exception {
		// Repeats main's import steps for the second file but only loads the header data, without
		// inizializarControleRelatorios. The text of parts 'E', 'D' and the total is then joined
		// into one line, prefixed with the descriptor id.
		IControleImportarEscrituracao importar = FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao e = importar.importarEscrituracao(arquivo, new ImportarEscrituracaoFilho.Interacao(false),
				new DialogProgresso(janela, "Importando a escrituração selecionada"),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), false);
		FabricaControle.getSingleton().setarVersao(e);
		IPersistencia p = PersistenciaPVA.getSingleton().abrirPersistencia(e);
		IControleGerarRelatorio c = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		c.carregarDadosCabecalhoRodape(e);
		ControleContribuicoesExigibilidadeSuspensa controle = new ControleContribuicoesExigibilidadeSuspensa(p, c.getParametroCabecalhoRodape());
		StringBuilder texto = new StringBuilder();
		for (char parte : new char[] { 'E', 'D', 'T' }) {
			// 'T' goes to gerarRelatorioTotal; the other two characters are passed as the part to
			// gerarRelatorio.
			IRelatorio relatorio = parte == 'T' ? controle.gerarRelatorioTotal() : controle.gerarRelatorio(parte);
			for (JRPrintPage pagina : relatorio.getTodasAsPaginas().getPages()) {
				textos(pagina.getElements(), texto);
			}
		}
		System.out.println("EXIGIBILIDADE_SUSPENSA " + e.getEnumXmlDescritorEscrituracao().getIdDescritor() + " " + texto);
	}

	private static JasperPrint imprimir(String rotulo, IControleGerarRelatorio c, Escrituracao e, Gerador gerador) throws Exception {
		// The header is reloaded for e before each generator runs, because every generator reads
		// the shared controller's header parameter. Output looks like "CONSOLIDADO |text1|text2".
		c.carregarDadosCabecalhoRodape(e);
		JasperPrint impresso = gerador.gerar().getTodasAsPaginas();
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : impresso.getPages()) {
			textos(pagina.getElements(), texto);
		}
		System.out.println(rotulo + " " + texto);
		return impresso;
	}

	/**
	 * Walks depth-first in element order. Each text element adds "|" plus its full text, frames
	 * are descended into, and any other element type is skipped. For example, a frame holding
	 * texts "01" and "6.200,00" adds "|01|6.200,00".
	 */
	private static void textos(java.util.List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement elemento : elementos) {
			if (elemento instanceof JRPrintText) {
				texto.append('|').append(((JRPrintText) elemento).getFullText());
			} else if (elemento instanceof JRPrintFrame) {
				textos(((JRPrintFrame) elemento).getElements(), texto);
			}
		}
	}
}
