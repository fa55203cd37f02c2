/*
 * Drives the application's Swing interface from the main thread. Clicks that can open modal
 * dialogs are posted with invokeLater, because invokeAndWait would block until such a dialog
 * closed. Reads, and clicks that return at once, run through naEdt. After each action, esperar
 * polls on the event thread until the expected window or state shows up. Progress goes to standard
 * output as one line per keyword (MENU, CONTRIBUINTE, ABERTO and so on). The process ends with
 * code 5 on any failure and code 4 if the exit menu item does not end the JVM.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import br.gov.tordetra.sped.fiscal.fronteira.selecionarescrituracao.DialogSelecionarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle.IControleEditarContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.criar.DialogCriarContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * O processo filho de ContribuinteTest (o programa sai por System.exit): parte pelo PgdApp na pasta
 * de trabalho corrente e usa o menu Contribuinte como o usuário: Criar (preenche o diálogo de
 * cadastro e salva; o contribuinte é criado e aberto), Fechar, Criar de novo o mesmo (recusado),
 * Abrir (escolhe na lista), Fechar, Excluir; informa cada passo na saída padrão e sai pelo menu.
 */
public class ContribuinteProcessoFilho {

	/**
	 * Values typed into the create dialog; the duplicate step types them again, so it hits the
	 * same CNPJ and IE.
	 */
	static final String NOME = "Contribuinte de Teste Ltda";
	static final String CNPJ = "11222333000181";
	static final String IE = "110042490114";
	static final String UF = "SP";
	static final String COD_MUN = "3599999";

	/**
	 * Failures inside executar, assertion errors from esperar included, are caught here as
	 * Throwable.
	 */
	public static void main(String[] args) throws Exception {
		try {
			executar();
		} catch (Throwable t) {
			System.out.println("FALHA: " + t);
			t.printStackTrace(System.out);
			System.out.println("JANELAS " + janelasAbertas());
			System.out.flush();
			// halt ends the JVM at once without running shutdown hooks, so a stuck application
			// cannot keep the process alive; code 5 marks a failure.
			Runtime.getRuntime().halt(5);
		}
	}

	private static void executar() throws Exception {
		// The lookups below need the menu bar registered under the name "menubar" by the time this
		// returns.
		PgdApp.main(new String[0]);
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		// Menu index 1 and item positions 0 to 3 are fixed assumptions; a reordered menu changes
		// which item each variable clicks.
		JMenu menuContribuinte = barraMenu.getMenu(1);
		JMenuItem criar = (JMenuItem) menuContribuinte.getMenuComponent(0);
		JMenuItem abrir = (JMenuItem) menuContribuinte.getMenuComponent(1);
		JMenuItem excluir = (JMenuItem) menuContribuinte.getMenuComponent(2);
		JMenuItem fechar = (JMenuItem) menuContribuinte.getMenuComponent(3);
		// Printed so the output shows which commands the positional lookups picked.
		System.out.println("MENU " + criar.getActionCommand() + " " + abrir.getActionCommand() + " " + excluir.getActionCommand() + " "
				+ fechar.getActionCommand());

		// Criar: o diálogo de cadastro, preenchido e salvo, cria o contribuinte e o abre.
		SwingUtilities.invokeLater(criar::doClick);
		// invokeLater above returns at once; the dialog opens on the event thread and esperar
		// polls until it is showing.
		DialogCriarContribuinte dialogo = esperar(() -> janela(DialogCriarContribuinte.class));
		// Filling and clicking OK in one event-thread task means every field is set before OK
		// reads them.
		naEdt(() -> {
			preencher(dialogo);
			dialogo.getPnlRodape().getBtnOk().doClick();
			return null;
		});
		// Open means both the tree view and the status text; see contribuinteAberto.
		esperar(() -> contribuinteAberto() ? Boolean.TRUE : null);
		List<Contribuinte> contribuintes = ControleContribuinte.getSingleton().getContribuintesExistentes();
		for (Contribuinte c : contribuintes) {
			System.out.println("CONTRIBUINTE " + c.getNome() + "|" + c.getCpfCnpj() + "|" + c.getIe() + "|" + c.getUf() + "|"
					+ c.getCodMun() + "|" + c.getIndAtiv() + "|" + c.getEnumXmlDescritorContribuinte() + "|" + c.getNomeBD());
		}
		// Takes the first listed taxpayer as the one just created; its database name drives the
		// folder checks later.
		String nomeBD = contribuintes.get(0).getNomeBD();
		// true when the taxpayer's database folder exists under mysql/data of the working
		// directory.
		System.out.println("BANCO_CONTRIBUINTE " + new File("mysql/data/" + nomeBD).isDirectory());
		IControleEditarContribuinte edicao = FabricaControle.getSingleton()
				.getServico(IControleEditarContribuinte.class);
		EdicaoEscrituracao edicaoContribuinte = edicao.getEdicaoContribuinte();
		// Reads the first 0000 register straight from the taxpayer's persistence, with a null
		// second argument, to print what the dialog saved.
		Registro r0000 = edicaoContribuinte.getPersistencia().getRegistroDAO()
				.selecionarPrimeiroRegistro(edicaoContribuinte.getDescritor().getMetadadosRegistro("0000"), null);
		System.out.println("REGISTRO_0000 " + r0000.getCampo("NOME").getValor() + "|" + r0000.getCampo("CNPJ").getValor() + "|"
				+ r0000.getCampo("UF").getValor() + "|" + r0000.getCampo("IE").getValor() + "|" + r0000.getCampo("COD_MUN").getValor()
				+ "|" + r0000.getCampo("IND_ATIV").getValor());
		// A árvore de edição do contribuinte: o nó do 0000 mostra o painel do registro na janela.
		String painel = naEdt(() -> {
			ArvoreEdicao arvore = (ArvoreEdicao) TabbedPane.getSingleton().getScrollArvoreContribuintes().getViewport().getView();
			// The node is chosen by the pattern .*id=0000.*, and the panel title is read in the
			// same task right after; null means no register panel is open.
			arvore.abrirArvoreNoRegistro(".*id=0000.*", true);
			return edicao.getPainelRegistroAberto() == null ? null : edicao.getPainelRegistroAberto().getPnlAjuda().getTitulo();
		});
		System.out.println("PAINEL " + painel);
		System.out.println("ABERTO_APOS_CRIAR " + statusBar());

		// Fechar.
		SwingUtilities.invokeLater(fechar::doClick);
		// Waits for the reverse of the open check: tree gone or status text changed.
		esperar(() -> contribuinteAberto() ? null : Boolean.TRUE);
		System.out.println("FECHADO " + statusBar());

		// Criar de novo o mesmo CNPJ e IE: o diálogo recusa com a mensagem de contribuinte existente.
		SwingUtilities.invokeLater(criar::doClick);
		DialogCriarContribuinte repetido = esperar(() -> janela(DialogCriarContribuinte.class));
		naEdt(() -> {
			preencher(repetido);
			return null;
		});
		// OK goes through invokeLater because the refusal shows a modal JOptionPane, and
		// invokeAndWait would not return until it was closed.
		SwingUtilities.invokeLater(() -> repetido.getPnlRodape().getBtnOk().doClick());
		JOptionPane aviso = esperar(ContribuinteProcessoFilho::mensagem);
		String textoAviso = String.valueOf(aviso.getMessage());
		System.out.println("AVISO " + textoAviso.replace('\n', ' '));
		// Exact text comparison, made before the newlines were replaced for printing.
		System.out.println("DUPLICADO_RECUSADO "
				+ textoAviso.equals(MensagensSistema.MSG_ERRO_CONTRIBUINTE_JA_EXISTE.getMensagem()));
		naEdt(() -> {
			// Disposes the window that holds the message, which ends the modal loop of the OK
			// click.
			SwingUtilities.getWindowAncestor(aviso).dispose();
			return null;
		});
		// Waits until no message dialog is showing before checking the create dialog.
		esperar(() -> mensagem() == null ? Boolean.TRUE : null);
		// Prints whether the create dialog stays open after the refusal.
		System.out.println("DIALOGO_CONTINUA " + naEdt(repetido::isShowing));
		SwingUtilities.invokeLater(() -> repetido.getPnlRodape().getBtnCancelar().doClick());
		esperar(() -> repetido.isShowing() ? null : Boolean.TRUE);
		// Printed after cancel to show how many taxpayers remain after the refused duplicate.
		System.out.println("QUANTIDADE " + ControleContribuinte.getSingleton().getContribuintesExistentes().size());

		// Abrir: escolhe o contribuinte na lista.
		SwingUtilities.invokeLater(abrir::doClick);
		// escolherPrimeiro waits for the selection dialog that the Open click brings up.
		escolherPrimeiro();
		esperar(() -> contribuinteAberto() ? Boolean.TRUE : null);
		System.out.println("ABERTO " + statusBar());
		SwingUtilities.invokeLater(fechar::doClick);
		esperar(() -> contribuinteAberto() ? null : Boolean.TRUE);

		// Excluir: escolhe o contribuinte na lista; sai do master e o seu banco é apagado.
		SwingUtilities.invokeLater(excluir::doClick);
		escolherPrimeiro();
		// Supplier cannot throw checked exceptions, so a listing failure is wrapped to escape the
		// lambda.
		esperar(() -> {
			try {
				return ControleContribuinte.getSingleton().getContribuintesExistentes().isEmpty() ? Boolean.TRUE : null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Removing the folder can lag behind the list update, so this is awaited separately.
		esperar(() -> new File("mysql/data/" + nomeBD).exists() ? null : Boolean.TRUE);
		System.out.println("EXCLUIDO " + new File("mysql/data/" + nomeBD).exists());
		System.out.println("JANELAS " + janelasAbertas());
		System.out.flush();

		JMenu menuEscrituracao = barraMenu.getMenu(0);
		// The last item of the first menu is taken as the exit command.
		JMenuItem sair = (JMenuItem) menuEscrituracao.getMenuComponent(menuEscrituracao.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		// The exit is expected to end the JVM during this sleep; reaching the next line means it
		// did not.
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** Preenche o diálogo como o usuário: nome, CNPJ, UF (que carrega os municípios), município, IE, atividade. */
	private static void preencher(DialogCriarContribuinte dialogo) throws Exception {
		// Order matters: the municipality code is set after the UF.
		campo(dialogo, "txtNome").getInformacao().setConteudo(NOME);
		campo(dialogo, "txtCnpjFormat").getInformacao().setConteudo(CNPJ);
		campo(dialogo, "comboUf").getInformacao().setConteudo(UF);
		campo(dialogo, "comboCodMunicipio").getInformacao().setConteudo(COD_MUN);
		campo(dialogo, "txtIe").getInformacao().setConteudo(IE);
		campo(dialogo, "comboIndicadorAtividade").getInformacao().setConteudo("1");
	}

	private static JEditCampo campo(DialogCriarContribuinte dialogo, String nome) throws Exception {
		// getDeclaredField sees only fields declared on DialogCriarContribuinte itself; a renamed
		// field fails with NoSuchFieldException.
		Field f = DialogCriarContribuinte.class.getDeclaredField(nome);
		f.setAccessible(true);
		return (JEditCampo) f.get(dialogo);
	}

	private static void escolherPrimeiro() throws Exception {
		@SuppressWarnings("rawtypes")
		DialogSelecionarEscrituracao selecao = esperar(() -> janela(DialogSelecionarEscrituracao.class));
		// Title and row count are read on the event thread, each in its own task.
		System.out.println("SELECAO " + naEdt(selecao::getTitle) + " | linhas " + naEdt(() -> selecao.getTabela().getRowCount()));
		naEdt(() -> {
			// Selects the first row; an empty table makes setRowSelectionInterval throw
			// IllegalArgumentException.
			selecao.getTabela().setRowSelectionInterval(0, 0);
			return null;
		});
		SwingUtilities.invokeLater(() -> selecao.getPnlRodape().getBtnOk().doClick());
		// Done once the selection dialog is no longer showing.
		esperar(() -> selecao.isShowing() ? null : Boolean.TRUE);
	}

	private static boolean contribuinteAberto() {
		try {
			// Both conditions are checked in one event-thread task, so they describe the same
			// moment.
			return naEdt(() -> TabbedPane.getSingleton().getScrollArvoreContribuintes().getViewport().getView() instanceof ArvoreEdicao
					&& statusBar().contains("Contribuinte Aberto"));
		} catch (Exception e) {
			// Rethrown unchecked so the method fits inside Supplier lambdas.
			throw new IllegalStateException(e);
		}
	}

	private static String statusBar() {
		JLabel status = (JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar");
		// Newlines are replaced so each output record stays on one line.
		return status.getText().replace('\n', ' ');
	}

	private static <T extends Window> T janela(Class<T> tipo) {
		for (Window w : Window.getWindows()) {
			// The first showing window of the type wins; null lets esperar keep polling.
			if (tipo.isInstance(w) && w.isShowing()) {
				return tipo.cast(w);
			}
		}
		return null;
	}

	private static JOptionPane mensagem() {
		for (Window w : Window.getWindows()) {
			// A message box is recognised as a showing JDialog whose first content component is a
			// JOptionPane.
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
				return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
			}
		}
		return null;
	}

	/**
	 * Diagnostic snapshot of every showing window, with dialog titles, message text and nested
	 * texts, for failure output.
	 */
	private static String janelasAbertas() {
		StringBuilder sb = new StringBuilder();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				sb.append('[').append(w.getClass().getSimpleName());
				if (w instanceof JDialog) {
					sb.append(' ').append(((JDialog) w).getTitle());
					if (((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						sb.append(": ").append(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					}
					textos(w, sb);
				}
				sb.append(']');
			}
		}
		return sb.toString();
	}

	/** Os textos de rótulos e áreas de texto (a pilha de um erro do sistema) da janela. */
	private static void textos(java.awt.Container raiz, StringBuilder sb) {
		for (java.awt.Component c : raiz.getComponents()) {
			if (c instanceof JLabel) {
				sb.append(" {").append(((JLabel) c).getText()).append('}');
			} else if (c instanceof javax.swing.text.JTextComponent) {
				sb.append(" {").append(((javax.swing.text.JTextComponent) c).getText()).append('}');
			}
			if (c instanceof java.awt.Container) {
				// Every Swing component is a Container, so this recursion visits all descendants,
				// labels included.
				textos((java.awt.Container) c, sb);
			}
		}
	}

	private static <T> T naEdt(Callable<T> acao) throws Exception {
		// Runs directly when already on the event thread, since invokeAndWait throws an Error if
		// called from it.
		if (SwingUtilities.isEventDispatchThread()) {
			return acao.call();
		}
		AtomicReference<T> resultado = new AtomicReference<>();
		AtomicReference<Exception> erro = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado.set(acao.call());
			} catch (Exception e) {
				// A checked or runtime exception is kept here and rethrown on the calling thread
				// below.
				erro.set(e);
			}
		});
		if (erro.get() != null) {
			throw erro.get();
		}
		return resultado.get();
	}

	/** Espera até 60 s que a busca (feita na thread de eventos) ache algo. */
	private static <T> T esperar(Supplier<T> busca) throws Exception {
		// Up to 600 tries with 100 ms pauses, about 60 s plus the time of each check.
		for (int i = 0; i < 600; i++) {
			T achado = naEdt(busca::get);
			if (achado != null) {
				return achado;
			}
			Thread.sleep(100);
		}
		// Thrown as an AssertionError, which main catches and turns into exit code 5.
		throw new AssertionError("o passo esperado não aconteceu; janelas: " + janelasAbertas());
	}
}
