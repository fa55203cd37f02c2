/*
 * A GUI test that runs the program and checks how the Y600 editor's QUALIF_REP_LEG options follow
 * IND_QUALIF_SOCIO. The test passes Filho to ProgramaFilho.rodar and asserts on the text that call
 * returns. Filho writes an ECF file, imports it through the import service with a proxy
 * interaction, opens the editor and selects the Y600 node. It then opens the first row's form,
 * sets the indicator to PJ and then PF, and prints each state. A daemon thread answers message
 * dialogs the whole time, and the process ends through the File menu's last item or exits with
 * code 4.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.edicao;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Observadores de campo de registros fora do bloco 0: no editor do Y600 de uma ECF importada, o
 * IND_QUALIF_SOCIO (ObservadorFiltraQualifPeloIndQualif) limpa o QUALIF_REP_LEG ao mudar e lhe dá as
 * qualificações do representante legal da tabela que cabem ao indicador (PF: 01 a 06; PJ e FI: 01 e 06).
 */
class ObservadoresCampoTest {

	@TempDir
	Path pastaTrabalho;

	@Test
	void indQualifSocioFiltraQualifRepLegNoEditorDoY600() throws Exception {
		// The assumption skips the test rather than failing it when no display is available.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		// The returned text is expected to hold every line Filho printed, and each assertion shows
		// the whole text when it fails.
		String texto = ProgramaFilho.rodar(pastaTrabalho, Filho.class);
		// aberto (a primeira notificação do observador): 05 com as opções do PF; PF para PJ limpa o 05 (nenhuma
		// opção na tabela entregue); PJ para PF dá só o 05
		assertTrue(texto.contains("ABERTO PF 05 05"), texto);
		// The double space comes from QUALIF_REP_LEG being empty after the clear, and codigos
		// gives "0" for an option model with no rows.
		assertTrue(texto.contains("ALTERADO PJ  0"), texto);
		assertTrue(texto.contains("ALTERADO PF  05"), texto);
	}

	/** O programa num processo filho: importa a ECF com dois Y600, abre o editor e altera o IND_QUALIF_SOCIO. */
	public static class Filho {

		public static void main(String[] args) throws Exception {
			ProgramaFilho.iniciar();
			// The responder starts before the import so that any message box the import shows is
			// answered instead of blocking the event thread.
			responderMensagens();
			Escrituracao e = importar(gravar());
			// como o clique na árvore de arquivos: abre o editor; "Escrituração > Visualizar dados da ECF"; o nó do Y600 e o duplo clique na linha do sócio PF
			SwingUtilities.invokeAndWait(() -> {
				try {
					// The version is set from e before the open service is looked up.
					FabricaControle.getSingleton().setarVersao(e);
					FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class).abrirEscrituracao(e);
					new ActionExibirDadosEscrituracao(ControleFronteira.getSingleton().getEditorEscrituracaoAberto()).actionPerformed(null);
				} catch (Exception ex) {
					// Errors go to stdout so they land in the captured text, and the tree search
					// below still runs.
					ex.printStackTrace(System.out);
				}
				JTree arvore = (JTree) achar(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), c -> c instanceof ArvoreEdicao);
				var nos = ((DefaultMutableTreeNode) arvore.getModel().getRoot()).preorderEnumeration();
				while (nos.hasMoreElements()) {
					DefaultMutableTreeNode no = (DefaultMutableTreeNode) nos.nextElement();
					// The loop has no break, so if several labels start with "Y600" the last one
					// stays selected.
					if (no.toString().startsWith("Y600")) {
						arvore.setSelectionPath(new TreePath(no.getPath()));
					}
				}
			});
			// Fixed sleeps, with no polling, give the event thread time to build the panel the
			// selection opens.
			Thread.sleep(2000);
			// invokeLater keeps the main thread free while the form opens; the later block finds
			// the form after another sleep.
			SwingUtilities.invokeLater(() -> {
				JTabelaRegistro tabela = (JTabelaRegistro) achar(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
						c -> c instanceof JTabelaRegistro && c.isShowing());
				// Row 0 is expected to be the PF partner, the first Y600 in the file.
				tabela.setRowSelectionInterval(0, 0);
				tabela.linha2ClicksOuEnter();
			});
			Thread.sleep(3000);
			SwingUtilities.invokeAndWait(() -> {
				JDialog janela = null;
				for (Window w : Window.getWindows()) {
					// If several showing dialogs hold a QUALIF_REP_LEG component, the last one in
					// Window.getWindows() order is kept.
					if (w instanceof JDialog && w.isShowing() && achar(w, c -> "QUALIF_REP_LEG".equals(c.getName())) != null) {
						janela = (JDialog) w;
					}
				}
				JEditCampo indQualifSocio = (JEditCampo) achar(janela, c -> c instanceof JEditCampo && "IND_QUALIF_SOCIO".equals(c.getName()));
				JEditColecaoTabular qualifRepLeg = (JEditColecaoTabular) achar(janela, c -> c instanceof JEditCampo && "QUALIF_REP_LEG".equals(c.getName()));
				// The printed line is the indicator, the representative value, then the option
				// codes, e.g. "ABERTO PF 05 05".
				System.out.println("ABERTO " + indQualifSocio.getInformacao().asString() + " " + qualifRepLeg.getInformacao().asString() + " "
						+ codigos(qualifRepLeg));
				for (String indicador : new String[] { "PJ", "PF" }) {
					// Each print follows the setConteudo call directly, so it reads the state the
					// observer left during that call.
					indQualifSocio.getInformacao().setConteudo(indicador);
					System.out.println("ALTERADO " + indicador + " " + qualifRepLeg.getInformacao().asString() + " " + codigos(qualifRepLeg));
				}
				janela.dispose();
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(e);
			});
			// The flush comes before the quit click so the output reaches the test even if the
			// process ends abruptly.
			System.out.flush();
			JMenu menuArquivo = ((JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar")).getMenu(0);
			// The click runs on the event thread; if it ends the program, the sleep below never
			// finishes.
			SwingUtilities.invokeLater(((JMenuItem) menuArquivo.getMenuComponent(menuArquivo.getMenuComponentCount() - 1))::doClick);
			// If the process is still alive after 120 seconds, it prints FALHA and exits with
			// status 4.
			Thread.sleep(120000);
			System.out.println("FALHA: o programa não saiu");
			System.exit(4);
		}

		/** Uma ECF de 2025 (leiaute 12002) com o bloco 0, dois sócios no Y600 (PF com representante 05, PJ) e o bloco 9. */
		static String gravar() throws Exception {
			// The counts agree with the lines: 13 distinct record types give "|9900|9900|13|";
			// 9001, 13 lines of 9900, 9990 and 9999 make 16; 6 + 4 + 16 make 26 lines in all.
			String[] linhas = { "|0000|LECF|0011|11222333000181|EMPRESA DE TESTE LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|",
					"|0001|0|", "|0010||N|1|T|01|RRRR||||||N|", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
					"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|",
					"|Y001|0|", "|Y600|01012025||105|PF|52998224725|FULANO DE TAL|01|60,00|60,00|12345678909|05|1000,00|0,00|0,00|0,00|0,00|",
					"|Y600|01012025||105|PJ|11444777000161|EMPRESA SOCIA LTDA|01|40,00|40,00||||0,00|0,00|0,00|0,00|", "|Y990|4|", "|9001|0|",
					"|9900|0000|1|", "|9900|0001|1|", "|9900|0010|1|", "|9900|0020|1|", "|9900|0030|1|", "|9900|0990|1|", "|9900|Y001|1|",
					"|9900|Y600|2|", "|9900|Y990|1|", "|9900|9001|1|", "|9900|9900|13|", "|9900|9990|1|", "|9900|9999|1|", "|9990|16|",
					"|9999|26|" };
			// This relative name resolves against the child process's working directory.
			Path arquivo = Paths.get("ecf-y600.txt").toAbsolutePath();
			// Every line, the last included, ends in CRLF, and the bytes are ISO-8859-1.
			Files.write(arquivo, (String.join("\r\n", linhas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			return arquivo.toString();
		}

		/** Como AcaoImportarEscrituracao, com a interação do programa; os blocos do arquivo escolhidos, sem relatório. */
		@SuppressWarnings("unchecked")
		static Escrituracao importar(String caminho) throws Exception {
			InteracaoImportarEscrituracao programa = InteracaoImportarEscrituracao.getSingleton();
			IInteracaoImportacaoEscrituracao interacao = (IInteracaoImportacaoEscrituracao) Proxy.newProxyInstance(Filho.class.getClassLoader(),
					new Class<?>[] { IInteracaoImportacaoEscrituracao.class }, (p, m, a) -> {
						// selecionarBlocos returns the map's blocks (argument 1) for each
						// character of argument 3 that the map contains, in list order.
						if (m.getName().equals("selecionarBlocos")) {
							List<BlocoAImportar> blocos = new ArrayList<>();
							for (char b : (List<Character>) a[3]) {
								if (((Map<Character, BlocoAImportar>) a[1]).containsKey(b)) blocos.add(((Map<Character, BlocoAImportar>) a[1]).get(b));
							}
							return blocos;
						}
						// Report calls and abrirEscrituracao return null, since main opens the
						// editor itself; every other call goes to the program's own interaction.
						return m.getName().startsWith("exibirRelatorio") || m.getName().equals("abrirEscrituracao") ? null : m.invoke(programa, a);
					});
			// The one-element array carries the result out of the lambda.
			Object[] resultado = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					var janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
					resultado[0] = FabricaControle.getSingleton().getServico(IControleImportarEscrituracao.class)
							.importarEscrituracao(caminho, interacao, new DialogProgresso(janela, "Importando a escrituração selecionada"),
									ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
									ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(),
									new br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela(janela, true),
									new br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia(janela, true),
									InteracaoExcluirEscrituracao.getSingleton());
				} catch (Exception ex) {
					// After a failure the slot stays null, so importar returns null.
					ex.printStackTrace(System.out);
				}
			});
			return (Escrituracao) resultado[0];
		}

		/** Os códigos das opções do campo ("null" sem elas, "0" se vazias). */
		static String codigos(JEditColecaoTabular campo) {
			var opcoes = campo.getTableModelOpcoes();
			StringBuilder codigos = new StringBuilder();
			// The loop guard checks for null first, so a null model skips the loop.
			for (int i = 0; opcoes != null && i < opcoes.getRowCount(); i++) {
				codigos.append(opcoes.getValueAt(i, 0));
			}
			// Codes are joined without a separator, e.g. rows 01 and 06 give "0106", one row 05
			// gives "05", and an empty model gives "0".
			return opcoes == null ? "null" : codigos.length() == 0 ? "0" : codigos.toString();
		}

		/**
		 * A depth-first search that tests each child before going into it; c itself is never
		 * tested, and null means no match.
		 */
		static Component achar(Container c, Predicate<Component> p) {
			for (Component filho : c.getComponents()) {
				if (p.test(filho)) return filho;
				Component achado = filho instanceof Container ? achar((Container) filho, p) : null;
				if (achado != null) return achado;
			}
			return null;
		}

		/** As mensagens do programa (JOptionPane): "não" às perguntas, OK às outras. */
		static void responderMensagens() {
			Thread t = new Thread(() -> {
				while (true) {
					try {
						Thread.sleep(250);
						// The scan runs on the event thread every 250 ms and covers each showing
						// JDialog whose content pane starts with a JOptionPane.
						SwingUtilities.invokeAndWait(() -> {
							for (Window w : Window.getWindows()) {
								if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
										&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
									JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
									System.out.println("MENSAGEM " + pane.getMessage());
									// Setting the value closes a dialog built by JOptionPane;
									// DEFAULT_OPTION boxes get OK, and any other option type gets
									// NO.
									pane.setValue(pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : JOptionPane.NO_OPTION);
								}
							}
						});
					} catch (Exception ex) {
						// Any exception, an interrupt included, ends the thread.
						return;
					}
				}
			}, "responder-mensagens");
			// As a daemon, the thread does not keep the JVM alive.
			t.setDaemon(true);
			t.start();
		}
	}
}
