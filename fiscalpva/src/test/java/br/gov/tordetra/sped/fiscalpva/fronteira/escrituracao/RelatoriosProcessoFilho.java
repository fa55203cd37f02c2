package br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao;

import static br.gov.tordetra.sped.fiscalpva.fronteira.escrituracao.EscrituracaoProcessoFilho.*;

import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.arvore.NoArvore;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerController;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * O processo filho de RelatoriosTest: parte pelo PgdApp, importa o arquivo (args[0]), abre a escrituração e clica em cada
 * relatório da árvore de relatórios; escreve o texto de cada relatório mostrado no visualizador ("RELATORIO nome|texto")
 * mostra os documentos de entrada um a um ("Exibir detalhes dos documentos") e salva esse relatório em PDF pelo botão do
 * visualizador (args[1]). Com args[2], antes, a importação de um arquivo que ela recusa ("RECUSADA|" e o texto do relatório de
 * pendências da importação).
 */
public class RelatoriosProcessoFilho {

	/**
	 * Any failure ends in halt(5), so the parent's exit-code assertion fails and the printed
	 * output explains why.
	 */
	public static void main(String[] args) throws Exception {
		try {
			PgdApp.main(new String[0]);
			if (args.length > 2) {
				// um arquivo que a importação recusa (args[2]): o relatório de pendências da importação, na sua janela
				acionar("importarEscrituracao");
				escolherArquivo(new File(args[2]));
				PainelVisualizarRelatorioResultadoValidacao pendencias = esperar(() -> {
					for (java.awt.Window w : java.awt.Window.getWindows()) {
						// Window.getWindows also returns windows that are hidden or already
						// disposed, so only showing ones are searched.
						PainelVisualizarRelatorioResultadoValidacao p = w.isShowing() ? componente(w, PainelVisualizarRelatorioResultadoValidacao.class, c -> true) : null;
						if (p != null) {
							return p;
						}
					}
					return null;
				});
				StringBuilder texto = new StringBuilder();
				// Only the first page of the pendency report is read.
				textos(pendencias.getJasperPrint().getPages().get(0).getElements(), texto);
				System.out.println("RECUSADA|" + texto);
				// The pendency window is disposed on the EDT and waited for, so the later searches
				// cannot find it.
				SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pendencias).dispose());
			}
			acionar("importarEscrituracao");
			escolherArquivo(new File(args[0]));
			responder("validação de conteúdo", 1);
			acionar("abrirEscrituracao");
			escolherLinha("");
			JTree arvore = esperar(() -> componente(TabbedPane.getSingleton().getScrollArvoreRelatorios(), JTree.class, t -> true));
			List<NoArvore> nos = naEdt(() -> {
				List<NoArvore> lista = new ArrayList<>();
				for (Enumeration<?> e = ((DefaultMutableTreeNode) arvore.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
					DefaultMutableTreeNode no = (DefaultMutableTreeNode) e.nextElement();
					// os relatórios dos grupos de registros (os do grupo "Escrituração" não são do visualizador de relatórios)
					if (no.isLeaf() && no.getUserObject() instanceof NoArvore && !"Escrituração".equals(String.valueOf(((DefaultMutableTreeNode) no.getParent()).getUserObject()))) {
						lista.add((NoArvore) no.getUserObject());
					}
				}
				return lista;
			});
			PainelJasperPrintViewer visualizador = null;
			for (NoArvore no : nos) {
				PainelJasperPrintViewer anterior = visualizador;
				// invokeLater keeps the main thread free to poll for the viewer.
				SwingUtilities.invokeLater(() -> no.executar(arvore));
				// The wait needs a viewer instance other than the previous one, or the previous
				// report would be read again. Every report must therefore open a new viewer.
				visualizador = esperar(() -> visualizador() != anterior ? visualizador() : null);
				System.out.println("RELATORIO " + no.getText() + "|" + texto(visualizador));
			}
			// com os detalhes: os documentos de entrada um a um e os demonstrativos dos ajustes da apuração (a caixa do painel e
			// "Gerar relatório")
			String[][] detalhes = { { "VOPERACOESPROPRIAS", "Exibir subrelatórios..." }, { "VDIFAL", "Exibir subrelatórios..." }, { "VINCENTIVOSFISCAIS", "Exibir subrelatórios..." }, { "VENTRADA", "Exibir detalhes dos documentos" } };
			for (String[] detalhe : detalhes) {
				// orElseThrow means that every report tree used, the DF one included, must have
				// these four nodes, or the child halts with 5.
				NoArvore no = nos.stream().filter(n -> detalhe[0].equals(n.getActionCommand())).findFirst().orElseThrow();
				SwingUtilities.invokeLater(() -> no.executar(arvore));
				PainelJasperPrintViewer resumo = esperar(() -> visualizador() != null && visualizador().isShowing() ? visualizador() : null);
				Container painel = PlataformaPPGD.getPlataforma().getPainelPrincipal();
				SwingUtilities.invokeLater(() -> {
					// Both clicks run in one EDT task, so the option is set before the report is
					// generated.
					botao(painel, detalhe[1]).doClick();
					botao(painel, "Gerar relatório").doClick();
				});
				visualizador = esperar(() -> visualizador() != resumo ? visualizador() : null);
				// The " (detalhes)" suffix is the name RelatoriosTest looks up.
				System.out.println("RELATORIO " + no.getText() + " (detalhes)|" + texto(visualizador));
			}
			PainelJasperPrintViewer ultimo = visualizador;
			// The tooltip is matched in English or Portuguese, whichever language the viewer
			// shows.
			AbstractButton salvar = naEdt(() -> componente(ultimo, AbstractButton.class, b -> "Save".equals(b.getToolTipText())
					|| "Salvar".equals(b.getToolTipText())));
			SwingUtilities.invokeLater(salvar::doClick);
			// o tipo PDF, na lista de tipos do diálogo de salvar
			esperar(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					JFileChooser seletor = w.isShowing() ? componente(w, JFileChooser.class, c -> true) : null;
					for (FileFilter tipo : seletor == null ? new FileFilter[0] : seletor.getChoosableFileFilters()) {
						if (tipo.getDescription().startsWith("PDF")) {
							seletor.setFileFilter(tipo);
							return Boolean.TRUE;
						}
					}
				}
				return null;
			});
			escolherArquivo(new File(args[1]));
			// The save may finish after the dialog closes, so the code waits for a non-empty file.
			esperar(() -> new File(args[1]).length() > 0 ? Boolean.TRUE : null);
			System.out.println("PDF " + new File(args[1]).length());
			System.out.flush();
			// Swing threads would keep the JVM alive, so the parent's wait needs an explicit exit.
			System.exit(0);
		} catch (Throwable t) {
			System.out.println("FALHA: " + t);
			t.printStackTrace(System.out);
			System.out.println("JANELAS " + janelas());
			System.out.flush();
			// halt skips shutdown hooks, so a stuck hook cannot keep the child running after a
			// failure.
			Runtime.getRuntime().halt(5);
		}
	}

	/** O JasperPrint que o visualizador mostra (o controlador do JRViewer o guarda). */
	static JasperPrint jasperPrint(PainelJasperPrintViewer visualizador) {
		if (visualizador == null) {
			return null;
		}
		try {
			// Reads JRViewer's private viewerContext field. PainelJasperPrintViewer must be a
			// JRViewer, and a renamed field ends in IllegalStateException.
			Field contexto = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
			contexto.setAccessible(true);
			return ((JRViewerController) contexto.get(visualizador)).getJasperPrint();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** O visualizador mostrado, com o seu relatório. */
	private static PainelJasperPrintViewer visualizador() {
		PainelJasperPrintViewer v = componente(PlataformaPPGD.getPlataforma().getPainelPrincipal(), PainelJasperPrintViewer.class, p -> p.isShowing());
		// A viewer that does not yet hold a JasperPrint counts as absent, so the waits do not take
		// an empty viewer.
		return jasperPrint(v) != null ? v : null;
	}

	private static String texto(PainelJasperPrintViewer visualizador) {
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : jasperPrint(visualizador).getPages()) {
			textos(pagina.getElements(), texto);
		}
		return texto.toString();
	}

	private static void textos(List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement e : elementos) {
			if (e instanceof JRPrintText) {
				// Newlines become spaces and every text ends with a space. A report is then one
				// output line, which the line-based lookup in the tests needs.
				texto.append(((JRPrintText) e).getFullText().replace('\n', ' ')).append(' ');
			} else if (e instanceof JRPrintFrame) {
				textos(((JRPrintFrame) e).getElements(), texto);
			}
		}
	}
}
