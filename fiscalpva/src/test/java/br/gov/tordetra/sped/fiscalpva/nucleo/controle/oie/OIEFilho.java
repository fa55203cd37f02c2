package br.gov.tordetra.sped.fiscalpva.nucleo.controle.oie;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import br.gov.tordetra.comum.swing.arvore.NoArvore;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirOIE.ControleExcluirOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirescrituracao.ControleExcluirEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.IControleImportacaoExportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.oie.IControleImportacaoOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.TransmissaoFilho;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeOIE;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de OIETest: parte o programa pelo PgdApp e faz, pelos serviços que os itens do menu OIE usam
 * (Acoes.acaoImportarOIE, acaoVisualizarOIE, DialogExcluirOIE), a importação de uma OIE assinada (duas vezes: a
 * segunda substitui a primeira depois da confirmação) e de uma sem a assinatura do fisco, a sua visualização e a
 * exclusão; uma OIE com um erro não é importada. Informa cada passo na saída padrão e sai pelo item Sair. Argumentos: a OIE,
 * a OIE sem a assinatura do fisco, uma OIE com um erro, uma OIE de 2025 (leiaute anterior), uma EFD importada antes da primeira OIE.
 */
public class OIEFilho {

	/**
	 * Any failure in executar is printed as FALHA instead of ending main. The program then still
	 * leaves through Sair, which stops the database server.
	 */
	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		// Waits up to 300 × 200 ms = 60 s for the main window.
		for (int i = 0; i < 300 && (janela == null || !janela.isShowing()); i++) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		try {
			executar(janela, args);
		} catch (Throwable t) {
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		System.out.flush();
		JMenu menu = ((JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar")).getMenu(0);
		// Sair is taken to be the last item of the first menu.
		SwingUtilities.invokeLater(((JMenuItem) menu.getMenuComponent(menu.getMenuComponentCount() - 1))::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	private static void importar(JFrame janela, String arquivo) throws Exception {
		OIE oie = ControleOIE.getSingleton().getOIE(new ArquivoDeOIE(arquivo));
		// The version is set before the service is fetched, so the factory returns the import
		// service for this OIE's layout.
		FabricaControle.getSingleton().setarVersao(oie);
		IControleImportacaoOIE controle = FabricaControle.getSingleton().getServico(IControleImportacaoOIE.class);
		controle.importarOIE(arquivo, new TransmissaoFilho.Interacao(), new DialogProgresso(janela, "Importando a OIE selecionada"), 1000, 1000);
	}

	private static void executar(JFrame janela, String[] args) throws Exception {
		// uma escrituração da EFD já no master (com o id 1, o mesmo da primeira OIE): a importação da OIE não a altera
		FabricaControle.getSingleton().getServico(IControleImportacaoExportacaoEscrituracao.class)
				.importarEscrituracao(args[4], new TransmissaoFilho.Interacao(), new DialogProgresso(janela, "Importando"), false, 1000, 1000);
		importar(janela, args[0]);
		EscrituracaoFiscal efd = ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisExistentes().get(0);
		// Printed after the OIE import, to show the existing EFD still has its own descriptor and
		// file. It is then deleted so only OIEs remain.
		System.out.println("EFD " + efd.getEnumXmlDescritorEscrituracao() + " " + new File(efd.getLocalizacaoArquivo()).getName());
		ControleExcluirEscrituracaoFiscal.getSingleton().excluirEscrituracao(efd);
		List<OIE> oies = ControleOIE.getSingleton().getOIEsExistentes();
		OIE primeira = oies.get(0);
		System.out.println("IMPORTADA " + oies.size() + " " + primeira.getEstado() + " C100 " + contar(primeira, "C100") + " C170 " + contar(primeira, "C170"));

		// a mesma OIE de novo: confirmada a substituição, o banco da primeira é apagado (o nome de um banco novo é o segundo
		// em que é criado: a segunda importação vem no segundo seguinte)
		Thread.sleep(1100);
		importar(janela, args[0]);
		oies = ControleOIE.getSingleton().getOIEsExistentes();
		OIE oie = oies.get(0);
		// The line shows the count, whether the database name changed, and whether the first OIE's
		// database folder still exists.
		System.out.println("SUBSTITUIDA " + oies.size() + " " + !oie.getNomeBD().equals(primeira.getNomeBD()) + " "
				+ new File("mysql/data/" + primeira.getNomeBD()).exists());

		importar(janela, args[1]);
		System.out.println("SEM_FISCO " + ControleOIE.getSingleton().getOIEsExistentes().size());

		// visualizar (como Acoes.acaoVisualizarOIE): a árvore de relatórios da OIE e os seus registros na árvore da aba da OIE
		FabricaControle.getSingleton().setarVersao(oie);
		IControleAbrirOIE abrir = FabricaControle.getSingleton().getServico(IControleAbrirOIE.class);
		// invokeAndWait makes sure the report tree is built before its rows are read.
		SwingUtilities.invokeAndWait(() -> abrir.abrirOIE(oie));
		JTree relatorios = (JTree) TabbedPane.getSingleton().getScrollArvoreRelatorios().getViewport().getView();
		StringBuilder nomes = new StringBuilder();
		for (int i = 0; i < relatorios.getRowCount(); i++) {
			nomes.append('|').append(relatorios.getPathForRow(i).getLastPathComponent());
		}
		System.out.println("RELATORIOS " + abrir.isOIEAberta() + " " + nomes);
		// "Dados da Assinatura": o certificado que assinou a EFD da OIE, no visualizador de relatórios
		NoArvore assinatura = (NoArvore) ((DefaultMutableTreeNode) relatorios.getModel().getRoot()).getFirstLeaf().getUserObject();
		// invokeLater lets the report be polled for afterwards: up to 150 × 200 ms = 30 s. If it
		// never appears, impressao stays null, texto throws, and main prints FALHA.
		SwingUtilities.invokeLater(() -> assinatura.executar(relatorios));
		JasperPrint impressao = null;
		for (int i = 0; i < 150 && impressao == null; i++) {
			Thread.sleep(200);
			impressao = impressao(PlataformaPPGD.getPlataforma().getPainelPrincipal());
		}
		System.out.println("ASSINATURA " + assinatura.getText() + "|" + texto(impressao));
		// "Registro de Entradas" e "Registro de Saídas": os documentos da OIE no período do seu 0000
		DefaultMutableTreeNode no = ((DefaultMutableTreeNode) relatorios.getModel().getRoot()).getFirstLeaf();
		while ((no = no.getNextLeaf()) != null) {
			NoArvore relatorio = (NoArvore) no.getUserObject();
			// The previous viewer stays shown until replaced, so the loop waits for a different
			// print, not merely a non-null one.
			JasperPrint anterior = impressao;
			SwingUtilities.invokeLater(() -> relatorio.executar(relatorios));
			for (int i = 0; i < 150 && (impressao == anterior || impressao == null); i++) {
				Thread.sleep(200);
				impressao = impressao(PlataformaPPGD.getPlataforma().getPainelPrincipal());
			}
			System.out.println("RELATORIO " + relatorio.getText() + "|" + texto(impressao));
		}
		System.out.println("ARVORE " + nos());
		SwingUtilities.invokeAndWait(abrir::fecharOIE);

		ControleExcluirOIE.getSingleton().excluirOIE(oie);
		System.out.println("EXCLUIDA " + ControleOIE.getSingleton().getOIEsExistentes().size() + " " + new File("mysql/data/" + oie.getNomeBD()).exists());

		importar(janela, args[2]);
		// The count of folders starting with "bd" shows whether the failed import left a database
		// behind.
		System.out.println("COM_ERRO " + ControleOIE.getSingleton().getOIEsExistentes().size() + " "
				+ new File("mysql/data").list((pasta, nome) -> nome.startsWith("bd")).length);

		// uma OIE de um leiaute anterior (2025, Ato COTEPE 019): o banco do seu modelo e a árvore do seu ato
		importar(janela, args[3]);
		OIE anterior = ControleOIE.getSingleton().getOIEsExistentes().get(0);
		// The version is set to the 2025 OIE before opening, so the tree follows its act.
		FabricaControle.getSingleton().setarVersao(anterior);
		SwingUtilities.invokeAndWait(() -> abrir.abrirOIE(anterior));
		System.out.println("ANTERIOR " + anterior.getAtoCotepe().getDescricao() + " C170 " + contar(anterior, "C170") + " " + nos());
		SwingUtilities.invokeAndWait(abrir::fecharOIE);
	}

	/** O texto da primeira página de um relatório. */
	private static String texto(JasperPrint impressao) {
		// Only page 0 is read; a report with no pages throws here.
		return texto(impressao.getPages().get(0).getElements(), new StringBuilder()).toString();
	}

	private static StringBuilder texto(List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement elemento : elementos) {
			// Texts are joined with "|", and frames are walked recursively so nested texts keep
			// their order.
			texto.append(elemento instanceof JRPrintText ? ((JRPrintText) elemento).getFullText() + "|" : "");
			if (elemento instanceof JRPrintFrame) {
				texto(((JRPrintFrame) elemento).getElements(), texto);
			}
		}
		return texto;
	}

	/** Os nós da árvore da aba da OIE aberta, todos expandidos: o primeiro termo de cada rótulo. */
	private static String nos() {
		JTree arvore = ArvoreEdicaoEscrituracao.getSingleton().getArvore();
		// Expanding a row adds rows below it. getRowCount is read again on each pass, so this one
		// loop expands the whole tree.
		for (int i = 0; i < arvore.getRowCount(); i++) {
			arvore.expandRow(i);
		}
		StringBuilder nos = new StringBuilder();
		for (int i = 0; i < arvore.getRowCount(); i++) {
			nos.append(arvore.getPathForRow(i).getLastPathComponent().toString().split(" ")[0]).append(' ');
		}
		return nos.toString().trim();
	}

	/** O relatório que o visualizador (JRViewer) mostrado na área de painéis exibe: o seu controlador o guarda. */
	private static JasperPrint impressao(Container raiz) throws ReflectiveOperationException {
		for (Component filho : raiz.getComponents()) {
			JasperPrint achado = null;
			// Only a showing viewer counts, so a hidden earlier viewer is not taken.
			if (filho instanceof JRViewer && filho.isShowing()) {
				// viewerContext is a private JRViewer field read by reflection. If a JasperReports
				// release renames it, this throws NoSuchFieldException.
				Field contexto = JRViewer.class.getDeclaredField("viewerContext");
				contexto.setAccessible(true);
				achado = ((JRViewerController) contexto.get(filho)).getJasperPrint();
			} else if (filho instanceof Container) {
				achado = impressao((Container) filho);
			}
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	private static int contar(OIE oie, String registro) throws Exception {
		// The descriptor is chosen by the OIE's final date, the same way its layout is chosen.
		DescritorEscrituracao descritor = EnumXmlDescritorOIE.get(oie.getDataFinal()).getDescritor();
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(oie.getNomeBD(), descritor,
				PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(oie));
		int n = 0;
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro(registro));
		// Iterates only to count. The iterator is closed before the persistence that produced it.
		for (@SuppressWarnings("unused") Registro r : registros) {
			n++;
		}
		registros.fechar();
		persistencia.fecharPersistencia();
		return n;
	}
}
