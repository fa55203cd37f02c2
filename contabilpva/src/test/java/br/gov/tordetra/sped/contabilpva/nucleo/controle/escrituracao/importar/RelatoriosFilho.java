/*
 * Runs in its own JVM. It registers the report services for each layout version, starts the core
 * and imports the file named by the first argument. It then takes the report service for that
 * escrituração's version and initialises it with the imported-file persistence before asking for
 * anything. Results go to standard output as tagged lines (SERVICO, VISUALIZACAO, J801, J800,
 * RELATORIO) for the parent process to read, with each report's filled text flattened onto one
 * line. Only the first report that has data is also exported to PDF. A second argument of any
 * value replaces the whole list with the auxiliary ledger alone.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil.PainelVisualizarOutrasInformacoes;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.ControleGerarRelatorioV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.controle.ControleGerarRelatorioV2;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.controle.ControleGerarRelatorioV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.controle.ControleGerarRelatorioV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.controle.ControleGerarRelatorioV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.controle.ControleGerarRelatorioV8;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.pdf.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/**
 * Processo filho do RelatoriosTest, na pasta de trabalho do teste: parte o núcleo do programa
 * (InicializacaoSistema.iniciarPVA), importa o arquivo dado como a AcaoImportarEscrituracao e gera as
 * visualizações como o editor da escrituração as pede: o serviço IControleGerarRelatorios da versão do leiaute
 * (FabricaControle.setarVersao), iniciado com a persistência da escrituração e o cabeçalho. Para cada relatório
 * escreve "RELATORIO nome paginas=N" e o texto preenchido; o primeiro vai para PDF como o botão salvar do visualizador.
 * Com um segundo argumento (um livro Z), só o razão auxiliar.
 */
public class RelatoriosFilho {

	/**
	 * One report request: a lambda that calls a single generation method on the service. Checked
	 * exceptions pass straight through, so the loop needs no try block per report.
	 */
	interface Gerador {
		IRelatorio gerar(IControleGerarRelatorios c) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		// Exit status handed to System.exit after the finally block; it stays 0 unless something
		// is thrown.
		int codigo = 0;
		try {
			// os serviços de relatório, como InicializacaoFronteira.configurarServicosDaFronteira os registra
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorios.class);
			// Every version class is registered before iniciarPVA and setarVersao, so that
			// getServico can resolve IControleGerarRelatorios to one of them.
			for (Class<?> versao : new Class<?>[] { ControleGerarRelatorioV1.class, ControleGerarRelatorioV2.class, ControleGerarRelatorioV3.class,
					ControleGerarRelatorioV4.class, ControleGerarRelatorioV7.class, ControleGerarRelatorioV8.class }) {
				FabricaControle.getSingleton().adicionarVersaoServico(versao);
			}
			InicializacaoSistema.getSingleton().iniciarPVA();
			IControleImportarEscrituracao importar = (IControleImportarEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleImportarEscrituracao.class);
			// Reads args[0] with no check, so a run with no arguments throws and ends as FALHA
			// with exit code 2.
			Escrituracao e = importar.importarEscrituracao(args[0], new ImportarEscrituracaoFilho.Interacao(), new NullMostrarProgresso(),
					0, 0, new ImportarEscrituracaoFilho.Seletor(), new ImportarEscrituracaoFilho.Monitor());
			// o que o PainelEditorArquivoImportado faz ao abrir a escrituração
			FabricaControle.getSingleton().setarVersao(e);
			// Fetched only after setarVersao, so the service returned matches the imported file's
			// layout, which the SERVICO line then shows.
			IControleGerarRelatorios c = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			// The service gets both the escrituração and a persistence opened on its imported-file
			// database before any visualization or report query.
			c.inicializarControleGerarRelatorio(e, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(e));
			// A second persistence, opened directly and used only to read the first I001 and I010
			// records for the parent-id comparison printed next.
			br.gov.tordetra.vepxml.persistencia.IPersistencia persistencia = br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia.getGerentePersistencia(e.getDescritor())
					.abrirPersistencia(e.getNomeBD(), e.getDescritor(), br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(e));
			// a abertura do bloco I, regerada na importação, segue sendo o pai dos registros do bloco
			System.out.println("I010 SOB I001 " + persistencia.getRegistroDAO().selecionarPrimeiroRegistro(e.getDescritor().getMetadadosRegistro("I001"), new java.util.ArrayList<>()).getId()
					.equals(persistencia.getRegistroDAO().selecionarPrimeiroRegistro(e.getDescritor().getMetadadosRegistro("I010"), new java.util.ArrayList<>()).getIdPai()));
			// Header and footer data are loaded once, before the visualization checks and the
			// report loop.
			c.carregarDadosCabecalhoRodape(e);
			System.out.println("SERVICO " + c.getClass().getSimpleName());
			for (EnumRelatorios r : new EnumRelatorios[] { EnumRelatorios.BALANCETE_DIARIO_CONTA, EnumRelatorios.DIARIO, EnumRelatorios.RAZAO_AUXILIAR,
					EnumRelatorios.DMPL, EnumRelatorios.EMPRESAS_CONSOLIDADAS, EnumRelatorios.AUDITORES_INDEPENDENTES }) {
				// Prints whether the database holds data for each visualization; in the order
				// listed, the parent matches these lines as one block.
				System.out.println("VISUALIZACAO " + r + "=" + c.existeVisualizacaoNoBD(r));
			}
			// o painel do termo de verificação lista os J801 (o RTF do termo vai para um arquivo na importação)
			for (br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800 j801 : c.getListaRTFJ801()) {
				System.out.println("J801 " + j801.getDESC_RTF() + " " + j801.getARQ_RTF());
			}
			// "Outras Informações" (J800): o painel lista os RTF e o Visualizar decodifica o escolhido num arquivo temporário
			for (String[] rtf : c.getArrayCaminhosRTF()) {
				// rtf[0] is the label and rtf[1] the key that obterRtf turns into a file path. The
				// file is read back as ISO-8859-1, so each byte maps to exactly one char.
				System.out.println("J800 " + rtf[0] + " "
						+ new String(Files.readAllBytes(Path.of(PainelVisualizarOutrasInformacoes.obterRtf(rtf[1], c))), StandardCharsets.ISO_8859_1));
			}
			// Any parse failure throws ParseException and ends the run as FALHA.
			SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
			// One parameter object shared by DIARIO, RAZAO and the three balancete reports; all of
			// them query account 1.1.01 over the same period.
			ParametroPesquisaLivrosBalancete p = new ParametroPesquisaLivrosBalancete();
			p.setDataParametroInicial(f.parse("01/01/2023"));
			p.setDataParametroFinal(f.parse("31/03/2023"));
			p.setDataParametro(f.parse("15/01/2023"));
			p.setIdConta("1.1.01");
			p.setDescricaoConta("CAIXA");
			p.setNumeroLancamento("%");
			// razão que começa depois do dia 1: o saldo inicial soma as partidas de 01/01 a 09/01
			ParametroPesquisaLivrosBalancete p10 = new ParametroPesquisaLivrosBalancete();
			p10.setDataParametroInicial(f.parse("10/01/2023"));
			p10.setDataParametroFinal(f.parse("31/03/2023"));
			p10.setIdConta("1.1.01");
			p10.setDescricaoConta("CAIXA");
			p10.setNumeroLancamento("%");
			// Only the single date is set, on a month for which the file has no balances.
			// BALANCETE_MENSAL_SEM_SALDOS therefore yields no records and is printed as "sem
			// dados".
			ParametroPesquisaLivrosBalancete vazio = new ParametroPesquisaLivrosBalancete();
			vazio.setDataParametro(f.parse("15/06/2024"));
			// LinkedHashMap keeps insertion order, so reports run and print in the order listed.
			// That is why PLANO_DE_CONTAS, or RAZAO_AUXILIAR in the Z case, is the one exported to
			// PDF.
			Map<String, Gerador> relatorios = new LinkedHashMap<>();
			if (args.length > 1) {
				// livro Z: o razão auxiliar, com as colunas dos I510
				relatorios.put("RAZAO_AUXILIAR", x -> x.gerarRelatorioRazaoAuxiliar());
			} else {
				relatorios.put("PLANO_DE_CONTAS", x -> x.gerarRelatorioPlanoDeContas());
				relatorios.put("HISTORICO_PADRAO", x -> x.gerarRelatorioHistoricoPadrao());
				relatorios.put("CENTRO_CUSTO", x -> x.gerarRelatorioCentroCusto());
				relatorios.put("TERMO", x -> x.gerarRelatorioTermoAbertuEncer());
				// The demonstration parameter is asked of the service inside each lambda, so it is
				// read only when that report is generated.
				relatorios.put("BALANCO", x -> x.gerarRelatorioBalancoPatrimonial(x.getParametroPesquisaDemoonsCantabil(0)));
				relatorios.put("DRE", x -> x.gerarRelatorioDRE(x.getParametroPesquisaDemoonsCantabil(0)));
				relatorios.put("DMPL", x -> x.gerarRelatorioDMPL(x.getParametroPesquisaDemoonsCantabil(0)));
				relatorios.put("DLPA", x -> x.gerarRelatorioDPLA(x.getParametroPesquisaDemoonsCantabil(0)));
				relatorios.put("DIARIO", x -> x.gerarRelatorioDiario(p));
				relatorios.put("RAZAO", x -> x.gerarRelatorioLivroRazao(p));
				relatorios.put("RAZAO_DIA10", x -> x.gerarRelatorioLivroRazao(p10));
				relatorios.put("BALANCETE_DIARIO_CONTA", x -> x.gerarRelatorioBalanceteDiarioConta(p));
				relatorios.put("BALANCETE_DIARIO_DATA", x -> x.gerarRelatorioBalanceteDiarioData(p));
				relatorios.put("BALANCETE_MENSAL", x -> x.gerarRelatorioBalanceteMensal(p));
				relatorios.put("BALANCETE_MENSAL_SEM_SALDOS", x -> x.gerarRelatorioBalanceteMensal(vazio));
				relatorios.put("IDENTIFICACAO", x -> x.gerarRelatorioDadosIdentificacaoECD());
				relatorios.put("EMPRESAS_CONSOLIDADAS", x -> x.gerarRelatorioEmpresasConsolidadas());
				relatorios.put("PLANO_CONSOLIDADO", x -> x.gerarRelatorioPlanoContasConsolidado());
				relatorios.put("SALDOS_CONSOLIDADOS", x -> x.gerarRelatorioSaldoContasConsolidadas());
				relatorios.put("ASSINANTES", x -> x.gerarRelatorioAssinantesEscrituracao());
				relatorios.put("ASSINANTES_TERMO", x -> x.gerarRelatorioAssinantesTermoSubstituicao());
				relatorios.put("AUDITORES", x -> x.gerarRelatorioAuditoresIndependentes());
			}
			// Cleared only after an export, so a report skipped for lack of data does not use up
			// the PDF slot.
			boolean primeiro = true;
			for (Map.Entry<String, Gerador> g : relatorios.entrySet()) {
				// All reports are generated one after another by the same initialised service
				// instance.
				IRelatorio r = g.getValue().gerar(c);
				// os painéis contam os registros antes de exibir (o do termo, não)
				if (!g.getKey().equals("TERMO") && r instanceof Relatorio && ((Relatorio) r).getQuantidadeRegistros() < 1) {
					System.out.println("RELATORIO " + g.getKey() + " sem dados");
					continue;
				}
				// Each page's elements are flattened by textos. For example, a row with cells
				// 1.1.01, 1.1 and CAIXA becomes "|1.1.01|1.1|CAIXA", which is the form the parent
				// matches.
				JasperPrint jp = r.getTodasAsPaginas();
				StringBuilder texto = new StringBuilder();
				for (JRPrintPage pagina : jp.getPages()) {
					textos(pagina.getElements(), texto);
				}
				// Everything after "paginas=N" sits on one line, so the parent can cut a report's
				// text at the next newline.
				System.out.println("RELATORIO " + g.getKey() + " paginas=" + jp.getPages().size() + " " + texto);
				if (primeiro) {
					JRPdfExporter pdf = new JRPdfExporter();
					pdf.setExporterInput(new SimpleExporterInput(jp));
					// The path is relative, so the PDF lands in the process's working directory,
					// named after the map key, for example PLANO_DE_CONTAS.pdf.
					pdf.setExporterOutput(new SimpleOutputStreamExporterOutput(new File(g.getKey() + ".pdf")));
					pdf.exportReport();
					primeiro = false;
				}
			}
		} catch (Throwable t) {
			// The stack trace goes to standard output, where the parent captures it with the
			// tagged lines and shows it in its assertion messages.
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			// Flushed before encerrarPVA, so everything printed so far reaches the parent's
			// capture file before shutdown runs.
			System.out.flush();
			InicializacaoSistema.getSingleton().encerrarPVA();
		}
		// Forces the JVM to end even if threads started by the core are still alive; the parent
		// asserts an exit value of 0.
		System.exit(codigo);
	}

	/**
	 * Depth-first walk over a page's elements. Text elements append '|' and their full text,
	 * frames are descended into recursively, and all other element kinds are skipped.
	 */
	private static void textos(java.util.List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement el : elementos) {
			if (el instanceof JRPrintText) {
				texto.append('|').append(((JRPrintText) el).getFullText());
			} else if (el instanceof JRPrintFrame) {
				textos(((JRPrintFrame) el).getElements(), texto);
			}
		}
	}
}
