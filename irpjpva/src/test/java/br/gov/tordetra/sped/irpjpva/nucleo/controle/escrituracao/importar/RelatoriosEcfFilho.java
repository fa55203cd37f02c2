package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.FonteArial;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracaoFiltro;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de RelatoriosEcfTest: inicia o SPED ECF pelo PgdApp, importa uma ECF de lucro real
 * com a parte A e a parte B do e-Lalur e do e-Lacs e o cálculo do IRPJ (blocos 0, M e N), e gera pelo
 * controle dos relatórios da versão da escrituração (como os painéis do menu Relatório e a impressão de pastas
 * e fichas o chamam) a parte A e a parte B por período, a DRE contábil e as pastas e fichas em PDF; informa na saída o que
 * cada relatório mostra, e sai pelo menu.
 */
public class RelatoriosEcfFilho {

	public static void main(String[] args) throws Exception {
		Path fonte = FonteArial.gravar(Paths.get("fonte-teste", "Arial.ttf"));
		// The font is registered with AWT before the program starts, so the reports can render
		// with it.
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, fonte.toFile()));
		PgdApp.main(new String[0]);
		// This waits up to 60 s for the main window, polling every 200 ms. The run goes on after
		// the limit even if the window never shows.
		long limite = System.currentTimeMillis() + 60000;
		while ((PlataformaPPGD.getPlataforma().getJanelaPrincipal() == null || !PlataformaPPGD.getPlataforma().getJanelaPrincipal().isShowing())
				&& System.currentTimeMillis() < limite) {
			Thread.sleep(200);
		}
		ImportarEscrituracaoFilho.responderMensagens();
		Thread.sleep(1500);
		// A null result skips every report, and the child still leaves through the menu.
		Escrituracao e = ImportarEscrituracaoFilho.importar(gravar());
		System.out.println("IMPORTADA " + (e == null ? "null" : e.getNomeBD()));
		if (e != null) {
			// The version is set before the controller is requested, so the service is the one for
			// this escrituração's version.
			FabricaControle.getSingleton().setarVersao(e);
			IControleGerarRelatorios controle = FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			controle.inicializarControleGerarRelatorio(e, PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(e));
			Relatorio r = controle.gerarRelatorioLalurParteA(e, periodo(controle, "T01"));
			System.out.println("PARTE_A_T01 " + r.getQuantidadeRegistros() + " " + textos(r.getTodasAsPaginas()));
			// The file has no M030 for T03, so the filter is empty and no entry is expected.
			System.out.println("PARTE_A_T03 " + controle.gerarRelatorioLalurParteA(e, periodo(controle, "T03")).getQuantidadeRegistros());
			r = controle.gerarRelatorioLalurParteB(e, periodo(controle, "T01"));
			System.out.println("PARTE_B_T01 " + r.getQuantidadeRegistros() + " " + textos(r.getTodasAsPaginas()));
			r = controle.gerarRelatorioLacsParteB(e, periodo(controle, "T02"));
			System.out.println("LACS_B_T02 " + r.getQuantidadeRegistros() + " " + textos(r.getTodasAsPaginas()));
			// a DRE contábil sai do editor aberto (que cria a tabela de trabalho das contas)
			ImportarEscrituracaoFilho.abrir(e);
			try {
				// The DRE takes its periods from K030, not from M030 as the other reports do.
				r = (Relatorio) controle.gerarRelatorioDREContabil(e, periodo(controle, "K030", "T01"), 0);
				System.out.println("DRE_T01 " + r.getQuantidadeRegistros() + " " + textos(r.getTodasAsPaginas()));
				// a conta 3.09 do K355 do T02 não está no plano de contas: a árvore não é montada
				r = (Relatorio) controle.gerarRelatorioDREContabil(e, periodo(controle, "K030", "T02"), 0);
				System.out.println("DRE_T02 " + r.getQuantidadeRegistros());
			} catch (Throwable t) {
				System.out.println("EXCECAO " + t);
				t.printStackTrace(System.out);
			}
			pastasEFichas(controle, e);
			validacaoEcd(controle, e);
		}
		// All output is flushed before the exit click, since the JVM may end at any point after
		// it.
		System.out.flush();
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenu menuArquivo = barraMenu.getMenu(0);
		// The last item of the first menu is taken as the exit item. The click runs on the Swing
		// thread.
		JMenuItem sair = (JMenuItem) menuArquivo.getMenuComponent(menuArquivo.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		// A normal exit ends the JVM during this wait. Otherwise the child reports it and leaves
		// with code 4, which the test's exit-code check catches. These 120 s fit inside the
		// parent's 240 s limit only if the earlier steps take less than 120 s.
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** Como AcaoImprimirPastasEFichasEscrituracoes para uma escrituração (pastas marcadas por padrão), na thread do Swing. */
	static void pastasEFichas(IControleGerarRelatorios controle, Escrituracao e) throws Exception {
		Path pdf = Paths.get("pastas-e-fichas.pdf").toAbsolutePath();
		AtomicReference<String> textos = new AtomicReference<>();
		// Exceptions are caught inside the task and printed as EXCECAO lines. When that happens
		// textos stays null and the PDF line prints "null".
		SwingUtilities.invokeAndWait(() -> {
			try {
				JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
				int id = Integer.parseInt(e.getDescritor().getId());
				ParametrosRelatorioPastasFichas p = ParametrosRelatorioPastasFichas.obterUnicaInstancia();
				// The parameters are a single shared instance. They are cleared so nothing set by
				// an earlier run carries over.
				p.limparParametros();
				p.setVersao(e.getVersao());
				p.setApareceCadastro(true);
				p.setExibeEconomicas(true);
				p.setExibeGerais(true, id);
				p.setExibeIRPJCSLL(true, id);
				p.setApareceMapeamento(true);
				p.setApareceRecDados(false);
				p.setApareceRelatPaisAPais(false);
				p.setApareceDerex(false);
				DialogProgresso dialogo = new DialogProgresso(janela, "Gerando arquivos PDF");
				Relatorio r = (Relatorio) controle.gerarPDFPastasEFichas(e, p, dialogo);
				r.gerarPDF(dialogo, pdf.toString());
				// a fonte de dados serve um preenchimento: o texto vem de um relatório novo, como o de uma segunda geração
				// numa linha da saída: o FORMA_TRIB_PER do 0010 sai um trimestre por linha
				textos.set(textos(((Relatorio) controle.gerarPDFPastasEFichas(e, p, dialogo)).getTodasAsPaginas()).replace('\n', ' '));
			} catch (Throwable t) {
				System.out.println("EXCECAO " + t);
				t.printStackTrace(System.out);
			}
		});
		// This is true only if the file exists and is not empty.
		System.out.println("PDF " + (Files.isRegularFile(pdf) && Files.size(pdf) > 0) + " " + textos.get());
	}

	/**
	 * O relatório de validação das ECD recuperadas: o C040 de uma ECD, como a recuperação o grava, e um erro e um aviso
	 * sobre ele, feitos como as regras da recuperação os fazem e gravados pelo DAO do programa na tabela que o banco da
	 * escrituração ganhou ao ser criado.
	 */
	static void validacaoEcd(IControleGerarRelatorios controle, Escrituracao e) throws Exception {
		PersistenciaEscrituracao persistencia = PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(e);
		Registro c040 = new Registro(0, e.getDescritor().getMetadadosRegistro("C040"));
		// Field names and values alternate, and the loop steps by two, so the array must have an
		// even length.
		String[] valores = { "DT_INI", "01012025", "DT_FIN", "31122025", "CNPJ", "11222333000181", "NUM_ORD", "1", "NAT_LIVR", "DIARIO GERAL" };
		for (int i = 0; i < valores.length; i += 2) c040.getCampo(valores[i]).setValor(valores[i + 1]);
		// The record is inserted before the inconsistencies are built, since both of them take
		// c040.getId().
		PersistenciaPVA.getSingleton().abrirPersistencia(e).getRegistroDAO().inserir(c040);
		IDAOGenerico<InconsistenciaEcd> dao = persistencia.getFabricaDAOEscrituracao().getDaoInconsistenciaEcd();
		// Rows already present are removed so the report counts exactly one error and one warning.
		dao.removerTodosOsObjetos();
		dao.inserirObjeto(new InconsistenciaEcd(c040.getId(), FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_ECD_SALDOS_FORA_PERIODO_FISCAL.name(), c040, c040.getCampo("DT_FIN"), null, List.of("31122025"))));
		dao.inserirObjeto(new InconsistenciaEcd(c040.getId(), FabricaInconsistencia.getSingleton().getAdvertencia(
				MensagensValidador.MSG_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_AVISO.name(), c040, c040.getCampo("REG"), null)));
		Relatorio r = (Relatorio) controle.gerarRelatorioValidacaoEcdsRecuperadas();
		System.out.println("VALIDACAO_ECD " + r.getQuantidadeRegistros() + " " + textos(r.getTodasAsPaginas()));
	}

	/**
	 * M030 holds the e-Lalur periods used by parts A and B.
	 */
	static PeriodoApuracaoFiltro periodo(IControleGerarRelatorios controle, String perApur) {
		return periodo(controle, "M030", perApur);
	}

	static PeriodoApuracaoFiltro periodo(IControleGerarRelatorios controle, String registroPeriodo, String perApur) {
		PeriodoApuracaoFiltro filtro = new PeriodoApuracaoFiltro();
		// Periods match on the exact code. If none matches, the filter is empty rather than an
		// error.
		for (PeriodoApuracao p : controle.obterPeriodos(registroPeriodo)) {
			if (p.getPerApur().equals(perApur)) filtro.addPeriodo(p);
		}
		return filtro;
	}

	/** Os textos impressos nas páginas, separados por "|". */
	static String textos(JasperPrint print) {
		List<String> lista = new ArrayList<>();
		for (JRPrintPage pagina : print.getPages()) textos(pagina.getElements(), lista);
		return String.join("|", lista);
	}

	/**
	 * Frames are walked recursively so that texts nested in them are collected too. Other element
	 * kinds are ignored.
	 */
	private static void textos(List<JRPrintElement> elementos, List<String> lista) {
		for (JRPrintElement el : elementos) {
			if (el instanceof JRPrintText) lista.add(((JRPrintText) el).getFullText());
			else if (el instanceof JRPrintFrame) textos(((JRPrintFrame) el).getElements(), lista);
		}
	}

	/** A ECF de 2025, lucro real trimestral: plano de contas e saldos (J050, K155/K355 com o mapeamento), o balanço (L100), parte A (M300/M305/M310, M350/M360), parte B (M010, M410) e o IRPJ (N630). */
	static String gravar() throws Exception {
		List<String> l = new ArrayList<>(List.of("|0000|LECF|0011|11222333000181|COMERCIAL AURORA LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
				"|0001|0|", "|0010||N|1|T|01|RRRR||||||N|", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS ACACIAS|250|SALA 3|ASA SUL|DF|5300108|70200000|6132224455|contato@aurora.com.br|",
				"|0990|6|", "|J001|0|", "|J050|01012025|01|S|1|1||ATIVO|", "|J050|01012025|01|A|2|1.01|1|CAIXA|",
				"|J050|01012025|04|S|1|3||RECEITAS|", "|J050|01012025|04|A|2|3.01|3|VENDAS DE MERCADORIAS|",
				"|J050|01012025|04|A|2|3.02|3|CUSTO DAS MERCADORIAS|", "|J990|7|", "|K001|0|", "|K030|01012025|31032025|T01|",
				"|K155|1.01||1500,00|D|900,00|400,00|2000,00|D|", "|K156|1.01|1500,00|D|900,00|400,00|2000,00|D|",
				"|K355|3.01||8000,00|C|", "|K356|3.01|8000,00|C|", "|K355|3.02||3000,00|D|", "|K356|3.01|3000,00|D|",
				"|K030|01042025|30062025|T02|", "|K355|3.09||500,00|D|", "|K356|3.01|500,00|D|", "|K990|12|",
				"|L001|0|", "|L030|01012025|31032025|T01|", "|L100|1|ATIVO|S|1|01||1500,00|D|900,00|400,00|2000,00|D|",
				"|L100|1.01|CAIXA|A|2|01|1|1500,00|D|900,00|400,00|2000,00|D|",
				"|L200|1|", "|L210|0001|COMPRAS DE MERCADORIAS|2500,00|D|", "|L990|7|",
				"|M001|0|", "|M010|PB001|PREJUIZO FISCAL A COMPENSAR|31122020|||I|1200,00|D|",
				"|M010|PB002|PROVISAO PARA CONTINGENCIAS|31122021|||C|800,00|C|",
				"|M030|01012025|31032025|T01|", "|M300|2|MULTAS INDEDUTIVEIS|A|2|150,00|MULTAS DE TRANSITO|", "|M310|3.02||150,00|D|",
				"|M300|93|COMPENSACAO DE PREJUIZO|E|1|300,00|COMPENSACAO DO PREJUIZO FISCAL|", "|M305|PB001|300,00|C|",
				"|M350|2|MULTAS INDEDUTIVEIS|A|2|150,00|MULTAS DE TRANSITO|", "|M360|3.02||150,00|D|",
				"|M030|01042025|30062025|T02|", "|M410|PB002|C|100,00|CR||REVERSAO PARCIAL DA PROVISAO|N|",
				"|M990|14|", "|N001|0|", "|N030|01012025|31032025|T01|", "|N630|1|BASE DE CALCULO DO IRPJ|4850,00|",
				"|N630|3|IRPJ A ALIQUOTA DE 15%|727,50|", "|N990|5|",
				"|Y001|0|", "|Y600|01012020||105|PF|52998224725|SOCIO TESTE|05|100,00|100,00|||1000,00|2000,00|0,00|0,00|0,00|", "|Y990|3|", "|9001|0|"));
		// Block 9 is built from the lines above. Each distinct register code, in order of first
		// appearance, gets a 9900 line with its count. The 9900 code counts one line per code, and
		// 9990 and 9999 count 1. Block totals such as 0990 or J990 stay as written, so adding a
		// line to a block means changing its total too.
		List<String> regs = new ArrayList<>();
		// Every line starts with "|", so field 1 of the split is the register code, and each code
		// is kept once.
		for (String s : l) if (!regs.contains(s.split("\\|")[1])) regs.add(s.split("\\|")[1]);
		regs.addAll(List.of("9900", "9990", "9999"));
		for (String r : regs) {
			long n = r.equals("9900") ? regs.size() : r.startsWith("99") ? 1 : l.stream().filter(s -> s.startsWith("|" + r + "|")).count();
			l.add("|9900|" + r + "|" + n + "|");
		}
		// Block 9 holds 9001, one 9900 per code, 9990 and 9999, which is regs.size() + 3 lines.
		l.add("|9990|" + (regs.size() + 3) + "|");
		// The count is one more than the list because the 9999 line counts itself.
		l.add("|9999|" + (l.size() + 1) + "|");
		Path arquivo = Paths.get("ecf-relatorios-2025.txt").toAbsolutePath();
		// Every line, the last included, ends with CRLF, and the file is written in ISO-8859-1.
		Files.write(arquivo, (String.join("\r\n", l) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toString();
	}
}
